/*
 * Keeps one SQLite helper for download.db behind static synchronized insert, update, delete and
 * query wrappers, so callers never hold a database object. The single table_game table is built
 * from GameDAO's column names, each picked by a GameDAO column constant. Every call goes through
 * getDb, which reopens the helper when MainApplication.ctx has changed.
 */
package com.pelnetix.base.app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnetix.nearplayer.MainApplication;

/**
 * 下载任务数据库，表 table_game 的列见 GameDAO.mColunmGameItemName
 */
public class DownloadDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "download.db";
	private static final int DB_VERSION = 1;
	private static DownloadDatabaseHelper helper;
	private static Context helperCtx;

	private DownloadDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String[] cols = GameDAO.mColunmGameItemName;
		// IF NOT EXISTS keeps onCreate from failing when the table is already present.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_game (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ cols[GameDAO.COLUMN_GAME_PACKAGE] + " TEXT, "
				+ cols[GameDAO.COLUMN_GAME_NAME] + " TEXT, "
				+ cols[GameDAO.COLUMN_GAME_ICONURL] + " TEXT, "
				+ cols[GameDAO.COLUMN_GAME_VERSIONCODE] + " INTEGER, "
				+ cols[GameDAO.COLUMN_GAME_APKSIZE] + " INTEGER, "
				+ cols[GameDAO.COLUMN_GAME_DOWNURL] + " TEXT, "
				+ cols[GameDAO.COLUMN_GAME_DOWNSTATE] + " INTEGER, "
				+ cols[GameDAO.COLUMN_GAME_DOWNLOAD_POSITION] + " INTEGER, "
				+ cols[GameDAO.COLUMN_GAME_LOAD_FLAG] + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Synchronized on the class like the wrappers, so a reopen cannot race with a query; the old
	 * helper is closed before being replaced.
	 */
	private static synchronized SQLiteDatabase getDb() {
		// 应用上下文变了（重新启动）就重新打开
		if (helper == null || helperCtx != MainApplication.ctx) {
			if (helper != null) {
				helper.close();
			}
			helperCtx = MainApplication.ctx;
			helper = new DownloadDatabaseHelper(helperCtx);
		}
		// Called on every operation; SQLiteOpenHelper returns its cached open database and runs
		// onCreate on first open.
		return helper.getWritableDatabase();
	}

	public static synchronized long insert(String table, String nullColumnHack, ContentValues values) {
		return getDb().insert(table, nullColumnHack, values);
	}

	public static synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getDb().update(table, values, whereClause, whereArgs);
	}

	public static synchronized int delete(String table, String whereClause, String[] whereArgs) {
		return getDb().delete(table, whereClause, whereArgs);
	}

	public static synchronized Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		// The returned Cursor is the caller's to close.
		return getDb().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
}
