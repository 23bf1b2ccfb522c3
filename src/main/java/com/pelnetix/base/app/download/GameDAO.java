/*
 * Stores download tasks for apps as rows of the "table_game" table through DownloadDatabaseHelper,
 * and matches each row by pkg_name. insertGame writes a full row. The update methods rewrite only
 * some of its columns, and deleteData removes it. getAllDownloadExeTask reads every row back into
 * DownloadTask objects keyed by package name. Each COLUMN_ constant serves both as an index into
 * mColunmGameItemName and as a cursor column position, because the query projects that array in
 * order.
 */
package com.pelnetix.base.app.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnetix.nearplayer.net.protocol.App;

import java.util.HashMap;

public class GameDAO {
	/**
	 * These indexes must follow the order of mColunmGameItemName. Reordering either one breaks
	 * both the ContentValues keys and the cursor reads in sqlToDownloadTask.
	 */
	public static final int COLUMN_GAME_PACKAGE = 0;
	public static final int COLUMN_GAME_NAME = 1;
	public static final int COLUMN_GAME_ICONURL = 2;
	public static final int COLUMN_GAME_VERSIONCODE = 3;
	public static final int COLUMN_GAME_APKSIZE = 4;
	public static final int COLUMN_GAME_DOWNURL = 5;
	public static final int COLUMN_GAME_DOWNSTATE = 6;
	public static final int COLUMN_GAME_DOWNLOAD_POSITION = 7;
	public static final int COLUMN_GAME_LOAD_FLAG = 8;


	
	public static String[] mColunmGameItemName = { 
		"pkg_name", "game_name", "icon_url", "version_code", "apk_size",
		"apk_url", "download_state", "loaded_size", "load_flag"
	};
	
	private static GameDAO instance;
	/**
	 * Creates the shared instance lazily on the first call, with no locking. Later calls return
	 * that same object.
	 */
	public static GameDAO getInstance(){
		if (instance == null){
			instance = new GameDAO();
		}
		return instance;
	}

	/**
	 * Returns false only for a null task. Otherwise it writes all nine columns, including the
	 * current state and loaded position, and returns true whatever the insert itself does.
	 */
	public boolean insertGame(DownloadTask task) {
		if (task == null)
			return false;
		App game = task.loadGame;
		ContentValues values = new ContentValues();
		values.put(mColunmGameItemName[COLUMN_GAME_PACKAGE],game.getPkgName());
		values.put(mColunmGameItemName[COLUMN_GAME_NAME],game.getName());
		values.put(mColunmGameItemName[COLUMN_GAME_ICONURL],game.getIcon());
		values.put(mColunmGameItemName[COLUMN_GAME_VERSIONCODE],game.getVersionInt());
		values.put(mColunmGameItemName[COLUMN_GAME_APKSIZE],game.getSize());
		values.put(mColunmGameItemName[COLUMN_GAME_DOWNURL],game.getDownloadUrl());
		values.put(mColunmGameItemName[COLUMN_GAME_DOWNSTATE],task.gameDownloadState);
		values.put(mColunmGameItemName[COLUMN_GAME_DOWNLOAD_POSITION],task.gameDownloadPostion);
		values.put(mColunmGameItemName[COLUMN_GAME_LOAD_FLAG],task.loadFlag);
		DownloadDatabaseHelper.insert("table_game", null, values);
		return true;
	}
	
	/**
	 * Rewrites the metadata and load flag of the matching row but leaves download_state and
	 * loaded_size untouched, so stored progress survives. Those two columns change only through
	 * updateState and updateDownloadSize.
	 */
	public void updateGame(DownloadTask task) {
		App game = task.loadGame;
		ContentValues values = new ContentValues();
		values.put(mColunmGameItemName[COLUMN_GAME_PACKAGE],game.getPkgName());
		values.put(mColunmGameItemName[COLUMN_GAME_NAME],game.getName());
		values.put(mColunmGameItemName[COLUMN_GAME_ICONURL],game.getIcon());
		values.put(mColunmGameItemName[COLUMN_GAME_VERSIONCODE],game.getVersionInt());
		values.put(mColunmGameItemName[COLUMN_GAME_APKSIZE],game.getSize());
		values.put(mColunmGameItemName[COLUMN_GAME_DOWNURL],game.getDownloadUrl());
		values.put(mColunmGameItemName[COLUMN_GAME_LOAD_FLAG],task.loadFlag);
		
		String[] whereArgs = { game.getPkgName()};
		DownloadDatabaseHelper.update("table_game", values, mColunmGameItemName[COLUMN_GAME_PACKAGE]+"=?", whereArgs);
	}
	
	public void deleteData(String pkgname) {
		String[] whereArgs = { pkgname };    
		DownloadDatabaseHelper.delete("table_game",
				mColunmGameItemName[COLUMN_GAME_PACKAGE]+"=?", whereArgs);
	}
	
	public void updateState(String pkgname, int state){
		// only STATE_DONE, STATE_USER_PAUSE and STATE_PAUSE are persisted
		if (DownloadTask.STATE_DONE == state || 
				DownloadTask.STATE_USER_PAUSE == state || 
				DownloadTask.STATE_PAUSE == state ){
			
			// States other than the three above are dropped without a write. sqlToDownloadTask
			// turns stored waiting or loading rows into pause anyway.
			ContentValues values = new ContentValues();
			values.put(mColunmGameItemName[COLUMN_GAME_DOWNSTATE], state);
			String[] whereArgs = { pkgname};
			DownloadDatabaseHelper.update("table_game", values,
					mColunmGameItemName[COLUMN_GAME_PACKAGE]+"=?", whereArgs);
		}
	}
	
	/**
	 * The size argument overwrites apk_size, so a total length learned during the download
	 * replaces the size from the app record. The pos argument goes to loaded_size.
	 */
	public void updateDownloadSize(String pkgname, long size, long pos) {
		ContentValues values = new ContentValues();
		values.put(mColunmGameItemName[COLUMN_GAME_APKSIZE], size);
		values.put(mColunmGameItemName[COLUMN_GAME_DOWNLOAD_POSITION], pos);
		String[] whereArgs = { pkgname};
		DownloadDatabaseHelper.update("table_game", values,
				mColunmGameItemName[COLUMN_GAME_PACKAGE]+"=?", whereArgs);
	}
	
	public void updateGameFlag(DownloadTask task){
		if (task == null){
			return;
		}
		ContentValues values = new ContentValues();
		// Only load_flag is written, and the task's other fields are ignored.
		values.put(mColunmGameItemName[COLUMN_GAME_LOAD_FLAG], task.loadFlag);
		String pkgName = task.loadGame.getPkgName();
		String[] whereArgs = { pkgName};
		DownloadDatabaseHelper.update("table_game", values,
				mColunmGameItemName[COLUMN_GAME_PACKAGE]+"=?", whereArgs);
	}
	
	/**
	 * When the query returns null, the result is an empty map. If two rows share a package name,
	 * the later row in cursor order replaces the earlier one in the map.
	 */
	public HashMap<String,DownloadTask> getAllDownloadExeTask(){
		HashMap<String,DownloadTask> dataMap = new HashMap<String,DownloadTask>();
		Cursor cur = DownloadDatabaseHelper.query("table_game", mColunmGameItemName, null, null, null, null,null);
		if (cur != null) {
			DownloadTask data;
			while (cur.moveToNext()) {
				data = sqlToDownloadTask(cur);
				dataMap.put(data.loadGame.getPkgName(), data);
			}
			cur.close();
		} 
		return dataMap;
	}
	
	// cp database to DAO
	private DownloadTask sqlToDownloadTask(Cursor cur) {
		// The column values are written into the App already held by the new task, which must
		// exist at this point.
		DownloadTask data = new DownloadTask();

		App game = data.loadGame;
		game.setPkgName(cur.getString(COLUMN_GAME_PACKAGE));// package name
		game.setName(cur.getString(COLUMN_GAME_NAME));// name
		game.setIcon(cur.getString(COLUMN_GAME_ICONURL));// icon

		game.setVersionInt(cur.getInt(COLUMN_GAME_VERSIONCODE));// version code
		game.setSize(cur.getLong(COLUMN_GAME_APKSIZE));// apk size
		game.setDownloadUrl(cur.getString(COLUMN_GAME_DOWNURL));// download url

		data.gameDownloadState = cur.getInt(COLUMN_GAME_DOWNSTATE);// download state
		// waiting and loading rows are restored as STATE_PAUSE
		if (data.gameDownloadState == DownloadTask.STATE_WAITING || 
				DownloadTask.STATE_LOADING == data.gameDownloadState){
			data.gameDownloadState = DownloadTask.STATE_PAUSE;
		}
		// Both loaded_size and apk_size are cast to int, which keeps the low 32 bits. A value
		// above 2147483647, such as 3000000000, comes out negative.
		int loadsize = (int)cur.getLong(COLUMN_GAME_DOWNLOAD_POSITION);
		data.setDownloadSize((int)(game.getSize()), loadsize);
		
		data.loadFlag = cur.getInt(COLUMN_GAME_LOAD_FLAG);
		return data;
	}
	
}
