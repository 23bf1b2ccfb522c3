/*
 * Stores and reads per-user chat session rows through the UserSession DAO that MessageSQHelper
 * provides, and converts network Dialog objects into those rows. The plain methods do the database
 * work directly, and they print and swallow any exception. The sync* variants queue the same work
 * on one shared single-thread executor, so tasks run one at a time in submission order. Results
 * come back through a Handler that is built on the calling thread, so that thread needs a Looper.
 * Unread totals are summed over all stored sessions and pushed to the static listener list on that
 * Handler's thread.
 */
package com.pelnetix.base.database;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelnetix.nearplayer.net.protocol.Dialog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserSessionUtils {
	/**
	 * These are the what codes sent to the handlers. MSG_GETUNREAD_SUCCESS never reaches
	 * OnSessionDataReady; its handler turns it into a notifyAllListener call instead.
	 */
	public static final int MSG_ADD_SESSION_SUCCESS = 1001;
	public static final int MSG_GET_SESSION_SUCCESS = 1002;
	public static final int MSG_UPDATE_SESSION_SUCCESS = 1000;
	public static final int MSG_GETUNREAD_SUCCESS = 1003;

	private static final String TAG = UserSessionUtils.class.getSimpleName();

	public static interface OnSessionDataReady {
		public void onSessionDataReady(int what, Object obj);
	}

	public static interface OnUnreadChangeListener {
		public void onUnreadChange(int unread);
	}

	/**
	 * Every sync* task shares this single worker, so a write queued first, such as syncAddSession,
	 * is done before a later syncGetSessions reads.
	 */
	private static final ExecutorService spool = Executors
			.newSingleThreadExecutor();

	/**
	 * The list is plain and unsynchronized, and duplicates are allowed. A listener added twice is
	 * called twice, and each remove takes out only one copy.
	 */
	private static ArrayList<OnUnreadChangeListener> listeners = new ArrayList<OnUnreadChangeListener>();

	public static void addUnreadListener(OnUnreadChangeListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public static void removeUnreadListener(OnUnreadChangeListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Listeners must not add or remove listeners inside onUnreadChange, because the for-each
	 * iterator over the ArrayList would then throw ConcurrentModificationException.
	 */
	private static void notifyAllListener(int unread) {
		for (OnUnreadChangeListener listener : listeners) {
			listener.onUnreadChange(unread);
		}
	}

	/**
	 * Dialogs with no new messages are dropped by convertList. Each remaining session first has
	 * every row with its usercode deleted and is then written, so a batch holding two dialogs for
	 * the same user leaves only the later one.
	 */
	public static void addSessions(MessageSQHelper sqHelper,
			ArrayList<Dialog> list) {
		if (sqHelper != null && list != null && list.size() != 0) {
			try {
				ArrayList<UserSession> sessions = convertList(list);

				Dao<UserSession, Integer> dao = sqHelper.getUserSessionDao();

				if (dao != null) {

					DatabaseConnection conn = dao.startThreadConnection();

					Savepoint savePoint = null;

					try {
						savePoint = conn.setSavePoint(null);

						for (UserSession session : sessions) {
							DeleteBuilder<UserSession, Integer> builder = dao
									.deleteBuilder();

							builder.where().eq("usercode", session.usercode);
							builder.delete();
							dao.createOrUpdate(session);
						}

					} finally {
						// The commit sits in finally, so rows written before an exception in the
						// loop are still kept. The exception then reaches the outer catch.
						conn.commit(savePoint);
						dao.endThreadConnection(conn);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns the rows newest first by time and never returns null. A null helper, a missing DAO,
	 * an empty table or any exception, including a failed ArrayList cast, all give an empty list.
	 */
	public static ArrayList<UserSession> getSessions(MessageSQHelper sqHelper) {
		ArrayList<UserSession> list = new ArrayList<UserSession>();

		if (sqHelper != null) {
			try {
				Dao<UserSession, Integer> dao = sqHelper.getUserSessionDao();

				if (dao != null) {
					QueryBuilder<UserSession, Integer> queryBuilder = dao
							.queryBuilder();

					queryBuilder.orderBy("time", false);

					ArrayList<UserSession> curList = (ArrayList<UserSession>) queryBuilder
							.query();

					if (curList != null && curList.size() > 0) {
						list = curList;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;

	}

	/**
	 * Clears the unread count on every row with this usercode. It does nothing for a null helper
	 * or an empty usercode.
	 */
	public static void updateSession(MessageSQHelper sqHelper, String usercode) {
		if (sqHelper != null && !TextUtils.isEmpty(usercode)) {

			try {
				Dao<UserSession, Integer> dao = sqHelper.getUserSessionDao();

				if (dao != null) {
					UpdateBuilder<UserSession, Integer> updateBuilder = dao
							.updateBuilder();

					updateBuilder.where().eq("usercode", usercode);
					updateBuilder.updateColumnValue("unread", 0);
					updateBuilder.update();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Inserts a placeholder row with zero unread and the current time only when no stored row has
	 * this usercode. Existing rows are found by loading the whole table, so if that read fails the
	 * row is inserted anyway.
	 */
	public static void addNewSession(MessageSQHelper sqHelper,
			String usercode, String username, String userHead, int sex, int age) {
		if (sqHelper != null && !TextUtils.isEmpty(usercode)) {
			try {
				Dao<UserSession, Integer> dao = sqHelper.getUserSessionDao();

				if (dao != null) {
					ArrayList<UserSession> list = getSessions(sqHelper);

					boolean isFind = false;

					for (UserSession s : list) {
						if (s.usercode.equals(usercode)) {
							isFind = true;
							break;
						}
					}

					if (!isFind) {
						UserSession session = new UserSession();

						// This is the same fixed preview text that convert writes.
						session.content = "快看看都给你写了些什么![13]";
						session.headurl = userHead;
						session.time = System.currentTimeMillis();
						session.unread = 0;
						session.usercode = usercode;
						session.username = username;

						session.sex = sex;
						session.age = age;

						dao.createOrUpdate(session);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns null for a null dialog or one with zero new messages. For example, a dialog with 3
	 * new messages, type 1 and an empty nickname becomes a row with unread 3 and username
	 * "Unknown".
	 */
	public static UserSession convert(Dialog dialog) {
		UserSession session = null;

		if (dialog != null) {
			session = new UserSession();

			if (0 == dialog.getMsgNewCount()) {
				session = null;
			} else {
				session.usercode = dialog.getUserCodeBuddy();
				session.headurl = dialog.getBuddyIcon();
				session.time = dialog.getReceiveTime().getTime();
				session.unread = dialog.getMsgNewCount();
				session.username = dialog.getBuddyNickname();
				session.content = "快看看都给你写了些什么![13]";

				session.sex = dialog.getSex();
				session.age = dialog.getAge();

				// Dialog type 0, or the usercode "system" in any case, always gets the fixed
				// display name in place of the nickname.
				if (dialog.getDialogType() == 0
						|| session.usercode.equalsIgnoreCase("system")) {
					session.username = "小秘书";
				}
				
				if (TextUtils.isEmpty(session.username)) {
					session.username = "Unknown";
				}
			}
		}

		return session;
	}

	public static ArrayList<UserSession> convertList(ArrayList<Dialog> list) {
		ArrayList<UserSession> sessions = new ArrayList<UserSession>();

		if (list != null && list.size() != 0) {
			for (Dialog dialog : list) {
				UserSession session = convert(dialog);

				if (session != null) {
					sessions.add(session);
				}
			}
		}

		return sessions;
	}

	/**
	 * The list must be non-null. Unread counts of 2, 0 and 5 give 7.
	 */
	public static int getUnread(ArrayList<UserSession> list) {
		int unread = 0;

		for (UserSession session : list) {
			unread += session.unread;
		}

		return unread;
	}

	/**
	 * The refreshed list is sent before the unread total through the same handler. The data
	 * listener therefore sees the list before the unread listeners fire, and both messages are
	 * sent even when the write failed.
	 */
	public static void syncAddSessions(final MessageSQHelper sqHelper,
			final ArrayList<Dialog> list, final OnSessionDataReady datalistener) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_ADD_SESSION_SUCCESS:
					if (datalistener != null) {
						datalistener.onSessionDataReady(MSG_ADD_SESSION_SUCCESS, msg.obj);
					}
					break;
				case MSG_GETUNREAD_SUCCESS:
					int unread = (Integer) msg.obj;

					notifyAllListener(unread);
					break;
				}
				super.handleMessage(msg);
			}
		};

		spool.execute(new Runnable() {
			@Override
			public void run() {
				addSessions(sqHelper, list);

				ArrayList<UserSession> nlist = getSessions(sqHelper);

				handler.sendMessage(handler.obtainMessage(MSG_ADD_SESSION_SUCCESS, nlist));

				int unread = getUnread(nlist);

				handler.sendMessage(handler
						.obtainMessage(MSG_GETUNREAD_SUCCESS, unread));
			}
		});

	}

	/**
	 * This is a read only, so unread listeners are not notified.
	 */
	public static void syncGetSessions(final MessageSQHelper sqHelper,
			final OnSessionDataReady datalistener) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_GET_SESSION_SUCCESS:
					if (datalistener != null) {
						datalistener.onSessionDataReady(MSG_GET_SESSION_SUCCESS, msg.obj);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

		spool.execute(new Runnable() {
			@Override
			public void run() {

				ArrayList<UserSession> nlist = getSessions(sqHelper);

				handler.sendMessage(handler.obtainMessage(MSG_GET_SESSION_SUCCESS, nlist));
			}
		});

	}

	/**
	 * MSG_UPDATE_SESSION_SUCCESS carries no object and is sent even if the update failed, since
	 * updateSession swallows errors. The unread total is then recomputed over all sessions.
	 */
	public static void syncUpdateSession(final MessageSQHelper sqHelper,
			final String usercode, final OnSessionDataReady datalistener) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_UPDATE_SESSION_SUCCESS:
					if (datalistener != null) {
						datalistener.onSessionDataReady(MSG_UPDATE_SESSION_SUCCESS, null);
					}
					break;
				case MSG_GETUNREAD_SUCCESS:
					int unread = (Integer) msg.obj;

					notifyAllListener(unread);
					break;
				}
				super.handleMessage(msg);
			}
		};

		spool.execute(new Runnable() {
			@Override
			public void run() {
				updateSession(sqHelper, usercode);

				handler.sendMessage(handler
						.obtainMessage(MSG_UPDATE_SESSION_SUCCESS));

				ArrayList<UserSession> nlist = getSessions(sqHelper);

				int unread = getUnread(nlist);

				handler.sendMessage(handler
						.obtainMessage(MSG_GETUNREAD_SUCCESS, unread));
			}
		});

	}

	/**
	 * Sends no callback. Because it is queued on the shared worker, a syncGetSessions queued after
	 * it sees the new row.
	 */
	public static void syncAddSession(final MessageSQHelper sqHelper,
			final String usercode, final String username, final String usericon
										, final int sex, final int age) {
		spool.execute(new Runnable() {
			@Override
			public void run() {
				addNewSession(sqHelper, usercode, username, usericon, sex, age);
			}
		});
	}
}
