/*
 * Reads and writes UserMsg rows through a MessageSQHelper and converts protocol messages into
 * UserMsg objects. The sync methods queue their work on one shared single-thread executor. Work
 * that reports back goes through a Handler created on the calling thread, which then invokes
 * OnMsgDataReady on that thread, so callers need a Looper there. The private helpers return early
 * on null input and swallow exceptions. Callers therefore see failures only as empty lists, a zero
 * id or rows that were not written.
 */
package com.pelnetix.base.database;

import android.os.Handler;
import android.os.Message;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserMsgUtils {
	private static final String TAG = UserMsgUtils.class.getSimpleName();
	/**
	 * Codes passed to OnMsgDataReady; only MSG_ADDMESSAGE_SUCCESS and MSG_ONESESSION_SUCCESS are
	 * ever sent here.
	 */
	public static final int MSG_ADDMESSAGE_SUCCESS = 1001;
	public static final int MSG_ADDONEMESSAGE_SUCCESS = 1000;
	public static final int MSG_ONESESSION_SUCCESS = 1002;
	
	/**
	 * One worker thread runs jobs one at a time in submission order, so a read queued after an add
	 * sees the added rows.
	 */
	private static final ExecutorService spool = Executors.newSingleThreadExecutor();
	
	public interface OnMsgDataReady{
		public void onMsgDataReady(int what ,Object data);
	}
	
	private static void addOneMsg(MessageSQHelper sqHelper,UserMsg msg){
		if(sqHelper == null || msg == null)return;
		try {
			Dao<UserMsg, Integer> dao = sqHelper.getUserMsgDao();
			if(dao == null)return;
			dao.create(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the batch inside one savepoint on a thread connection. Before each insert, any
	 * existing row with the same serverid is deleted, whatever its usercode, so re-syncing a
	 * message replaces it rather than duplicating it. For example, a list holding serverid 5 twice
	 * leaves one row, the later entry.
	 */
	private static void addUserMsgs(MessageSQHelper sqHelper,
			ArrayList<UserMsg> list) {
		if(sqHelper == null || list == null || list.size() <= 0)return;
		try {
			Dao<UserMsg, Integer> dao = sqHelper.getUserMsgDao();
			if(dao == null)return;
			DatabaseConnection conn = dao.startThreadConnection();
			Savepoint savePoint = null;
			try {
				savePoint = conn.setSavePoint(null);
				for (UserMsg userMsg : list) {
					DeleteBuilder<UserMsg, Integer> deleteBuilder = dao.deleteBuilder();
					deleteBuilder.where().eq("serverid", userMsg.serverid);
					deleteBuilder.delete();
					dao.create(userMsg);
				}
				conn.commit(savePoint);
			} catch (Exception e) {
				// A failed delete or insert takes the whole batch back.
				conn.rollback(savePoint);
				// Rethrown only so the outer catch prints it; the caller gets no error.
				throw e;
			} finally {
				// The finally block releases the thread connection after both commit and rollback.
				dao.endThreadConnection(conn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns one usercode's messages, oldest first by time. The result is never null: it is empty
	 * for a null helper, no rows or any error.
	 */
	private static ArrayList<UserMsg> getOneSession(MessageSQHelper sqHelper,
			String usercode) {
		ArrayList<UserMsg> list = new ArrayList<UserMsg>();
		if(sqHelper == null )return list;
		try {
			Dao<UserMsg, Integer> dao = sqHelper.getUserMsgDao();
			if(dao == null)return list;
			QueryBuilder<UserMsg, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq("usercode", usercode);
			queryBuilder.orderBy("time", true);
			ArrayList<UserMsg> curList = (ArrayList<UserMsg>)queryBuilder.query();
			if (curList != null && curList.size() > 0) {
				list = curList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Finds the highest serverid by loading all of that user's rows sorted ascending and taking
	 * the last. For example, ids 3, 9 and 7 sort to 3, 7, 9 and give 9. Returns 0 when there are
	 * no rows or on error.
	 */
	public static long getMaxServerID(MessageSQHelper sqHelper, String usercode){
        long maxid = 0;
        if(sqHelper == null )return maxid;
        try {
            Dao<UserMsg, Integer> dao = sqHelper.getUserMsgDao();
            if(dao == null)return maxid;
            QueryBuilder<UserMsg, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("usercode", usercode);
            queryBuilder.orderBy("serverid", true);
            ArrayList<UserMsg> curList = (ArrayList<UserMsg>)queryBuilder.query();
            if (curList != null && curList.size() > 0) {
                UserMsg maxInfo = curList.get(curList.size() - 1);
                maxid = maxInfo.serverid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxid;
	}
	
	/**
	 * The success code is sent after addUserMsgs returns even if the write failed, since that
	 * method swallows errors; the listener receives null data.
	 */
	public static void syncAddMsgs(final MessageSQHelper sqHelper,final ArrayList<UserMsg> list,final OnMsgDataReady datalistener){
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_ADDMESSAGE_SUCCESS:
					if (datalistener != null) {
						datalistener.onMsgDataReady(MSG_ADDMESSAGE_SUCCESS, null);
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		spool.execute(new Runnable() {
			public void run() {
				addUserMsgs(sqHelper, list);
				handler.sendMessage(handler.obtainMessage(MSG_ADDMESSAGE_SUCCESS));
			}
		});
	}

	/**
	 * Loads one user's messages on the executor and passes the list, never null, to the listener
	 * as data with MSG_ONESESSION_SUCCESS.
	 */
	public static void syncGetOneSession(final MessageSQHelper sqHelper,
			final String usercode, final OnMsgDataReady datalistener) {
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (datalistener != null) {
					datalistener.onMsgDataReady(MSG_ONESESSION_SUCCESS, msg.obj);
				}
				super.handleMessage(msg);
			}
		};
		spool.execute(new Runnable(){
			public void run() {
				ArrayList<UserMsg> list = getOneSession(sqHelper, usercode);
				handler.sendMessage(handler.obtainMessage(MSG_ONESESSION_SUCCESS, list));
			}
		});
	}
	/**
	 * Queues a single insert with no callback; failures are only printed.
	 */
	public static void syncAddOneMsg(final MessageSQHelper sqHelper, final UserMsg msg){
		spool.execute(new Runnable() {
			public void run() {
				addOneMsg(sqHelper, msg);
			}
		});
	}
	
	public static UserMsg convert(com.pelnetix.nearplayer.net.protocol.Message  msg,String usercode,String username,String userhead){
		UserMsg userMsg = new UserMsg();
		userMsg.content = msg.getMsg();
		int contentType = msg.getMsgType();
		if(contentType != UserMsg.TEXT && contentType != UserMsg.PIC){
			if(userMsg.content.startsWith("http://")){
				contentType = UserMsg.PIC;
			}else{
				contentType = UserMsg.TEXT;
			}
		}
		userMsg.contentType = contentType;
		userMsg.headurl = userhead;
		userMsg.serverid = msg.getId();
		int srtype = msg.getType();
		// Any direction other than SEND or RECEIVE is stored as RECEIVE.
		if(srtype != UserMsg.SEND && srtype != UserMsg.RECEIVE){
			srtype = UserMsg.RECEIVE;
		}
		userMsg.srType = srtype;
		// getCreateTime() must be non-null; its epoch milliseconds become the sort key for
		// sessions.
		userMsg.time = msg.getCreateTime().getTime();
		userMsg.usercode = usercode;
		userMsg.username = username;
		return userMsg;
	}
	
	/**
	 * Returns a new list in input order, or an empty list for null or empty input. Every entry
	 * gets the same usercode, username and head url.
	 */
	public static ArrayList<UserMsg> convertList(ArrayList<com.pelnetix.nearplayer.net.protocol.Message> list,String usercode,String username,String userhead){
		if (list == null || list.size() == 0) return  new ArrayList<UserMsg> ();
		ArrayList<UserMsg> userList = new ArrayList<UserMsg>();
		for(com.pelnetix.nearplayer.net.protocol.Message msg:list){
			UserMsg userMsg =convert(msg, usercode, username, userhead);
			userList.add(userMsg);
		}
		return userList;
	}
}
