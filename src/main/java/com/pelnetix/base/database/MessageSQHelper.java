/*
 * ORMLite SQLite helper for a per-user message database holding the UserMsg and UserSession
 * tables. getHelper hands out one shared instance, built on the first call for the user logged in
 * at that moment, and returns null when nobody is logged in. DAOs are created on first request and
 * cached. close() drops the DAOs and the shared instance, so the next getHelper builds a fresh
 * helper from the current user code.
 */
package com.pelnetix.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.utils.MLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class MessageSQHelper extends OrmLiteSqliteOpenHelper  {
	private static final String TAG = MessageSQHelper.class.getSimpleName();
	private static final String DB_SUFFIX = ".db";
	/**
	 * Raising this makes onUpgrade run, which drops and recreates both tables.
	 */
	private static final int DB_VERSION = 2;
	private static MessageSQHelper messageSQhelper = null;

	private Dao<UserMsg, Integer> userMsgDao = null;
	private Dao<UserSession, Integer> userSessionDao = null;

	/**
	 * The file name embeds the user code, so user code 42 opens message42.db.
	 */
	public MessageSQHelper(Context context,String usercode) {
		super(context, "message"+usercode+DB_SUFFIX, null, DB_VERSION);
	}

	 /**
	  * Synchronized, so concurrent first calls build only one helper. A null context throws before
	  * the login check runs.
	  */
	 public static synchronized  MessageSQHelper getHelper(Context ctx){
			if(ctx == null){
				throw new NullPointerException("Context cannot be null");
			}
			// The cached helper is not checked against the current user code; a different login
			// keeps getting it until close() clears it.
			if(!GlobalParams.isLogin())return null;
			if(messageSQhelper == null){
				messageSQhelper = new MessageSQHelper(ctx, GlobalParams.getUserCode());
			}
			return messageSQhelper;
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, UserMsg.class);
			TableUtils.createTable(connectionSource, UserSession.class);
			MLog.e(TAG, "create message.db!!!");
		} catch (SQLException e) {
			e.printStackTrace();
			MLog.e(TAG, "Unable to create message.db" + e);
		}
	}

	/**
	 * Any version change drops and recreates both tables, so stored messages and sessions are
	 * discarded. An SQLException partway through is only logged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource, int oldver, int newver) {
		try {
			TableUtils.dropTable(connectionSource, UserMsg.class, true);
			TableUtils.createTable(connectionSource, UserMsg.class);
			TableUtils.dropTable(connectionSource, UserSession.class, true);
			TableUtils.createTable(connectionSource, UserSession.class);
		} catch (SQLException e) {
			e.printStackTrace();
			MLog.e(TAG, "Unable to create table in message.db" + e);
		}
	}

	@Override
	public void close() {
		super.close();
		userMsgDao = null;
		userSessionDao = null;
		messageSQhelper = null;
	}

	public Dao<UserMsg, Integer> getUserMsgDao() throws SQLException {
		if (userMsgDao == null) {
			userMsgDao = getDao(UserMsg.class);
		}
		return userMsgDao;
	}

	public Dao<UserSession, Integer> getUserSessionDao() throws SQLException {
		if (userSessionDao == null) {
			userSessionDao = getDao(UserSession.class);
		}
		return userSessionDao;
	}
}
