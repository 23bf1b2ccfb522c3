/*
 * Background service that polls the dialog list while the user is logged in and turns new messages
 * into notifications. onCreate registers AlarmRecevier and a repeating alarm whose ticks call
 * checkNotify. checkNotify allows a request every ten seconds when this app's task is on top and
 * every hour otherwise. Results come back through onBack, which notifies each dialog with unread
 * messages once the buddy's avatar has loaded, then saves the dialogs as sessions. onDestroy
 * unregisters the receiver, cancels the alarm and nulls the executor, after which checkNotify does
 * nothing.
 */
package com.pelnetix.nearplayer.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.database.MessageSQHelper;
import com.pelnetix.base.database.UserSessionUtils;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.utils.BitmapMgr;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.activity.MainActivity;
import com.pelnetix.nearplayer.datamgr.DialogListDataMgr;
import com.pelnetix.nearplayer.net.protocol.Dialog;
import com.pelnetix.nearplayer.net.protocol.resp.DialogListResp;
import com.pelnetix.nearplayer.receiver.AlarmRecevier;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements OnUiDataMgrListener and is passed to DialogListDataMgr in onCreate, so results arrive
 * in onBack.
 */
public class PushService extends Service implements AbstractDataManager.OnUiDataMgrListener {

	public static final String TAG = PushService.class.getSimpleName();

	private Context ctx;
	private AlarmManager am;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before registerAlarmer, which registers the receiver and the alarm through
		// ctx.
		ctx = this;
		registerAlarmer();
		initThreadPool();
		// checkNotify uses this on every permitted tick, so it has to exist once onCreate returns.
		dialogListDataMgr = new DialogListDataMgr(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky, so after the process is killed the system recreates the service, which runs
		// onCreate again and re-arms the alarm.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Stops alarm delivery first; once pool is null, a tick that is still handled does nothing
		// in checkNotify.
		unregisterAlarmer();
		uninitThreadPool();
		super.onDestroy();
	}

	private AlarmRecevier mAlarmRecevier;
	private PendingIntent mSenderCheck;

	/**
	 * Registers the receiver at runtime for the alarm action, then schedules that broadcast to
	 * repeat every CheckInterval (10000 ms).
	 */
	private void registerAlarmer() {
		mAlarmRecevier = new AlarmRecevier(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AlarmRecevier.ACTION_UPDATE_PUSH_NOTIFY);
		ctx.registerReceiver(mAlarmRecevier, intentFilter);

		am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(AlarmRecevier.ACTION_UPDATE_PUSH_NOTIFY);
		// With request code 0 and no flags, an existing matching PendingIntent is reused rather
		// than a second one being made.
		mSenderCheck = PendingIntent.getBroadcast(ctx, 0, i, 0);
		long firstCheck = SystemClock.elapsedRealtime();
		if (am != null) {
			am.setRepeating(AlarmManager.RTC_WAKEUP, firstCheck, CheckInterval, mSenderCheck);
		}
	}

	/**
	 * Undoes registerAlarmer; because each part is nulled after release, a second call finds
	 * nothing to do.
	 */
	private void unregisterAlarmer() {
		if (mAlarmRecevier != null) {
			ctx.unregisterReceiver(mAlarmRecevier);
			mAlarmRecevier = null;
		}

		if (mSenderCheck != null && am != null) {
			am.cancel(mSenderCheck);
			am = null;
		}
	}

	/**
	 * checkNotify tests whether this is null; it is null before onCreate and after onDestroy.
	 */
	private ExecutorService pool;

	private void initThreadPool() {
		pool = Executors.newSingleThreadExecutor();
	}

	private void uninitThreadPool() {
		if (pool != null) {
			pool.shutdown();
			pool = null;
		}
	}

	/**
	 * Wall-clock time of the last request; because it starts at 0, the first tick with a logged-in
	 * user always sends a request.
	 */
	private long mLastCheckTime = 0;
	/**
	 * In milliseconds: 10 s is both the alarm period and the spacing while the app is in front,
	 * and 1 h is the spacing otherwise, so most background ticks return without a request.
	 */
	private static long CheckInterval = 10000;
	private static long CheckInterval_BACKGROUND = 3600000;

	private DialogListDataMgr dialogListDataMgr;

	/**
	 * Runs on every alarm tick but only asks for the dialog list once the interval from
	 * getHeartBeatTime has passed since the last request. Nothing happens while logged out or after
	 * the pool is shut down.
	 */
	public void checkNotify() {

		if (pool != null && GlobalParams.isLogin()) {
			long curTime = System.currentTimeMillis();
			// Example: app in front, last request at 100000 ms; a tick at 105000 is skipped (5000
			// < 10000) and a tick at 110000 sends a request.
			if (curTime - mLastCheckTime >= getHeartBeatTime()) {

				// Set before the request, so the interval counts from sending, not from when the
				// answer arrives.
				mLastCheckTime = curTime;
				dialogListDataMgr.getDialogList();
			}
		}

	}

	/**
	 * 单发通知
	 */
	private void notification(final int tag, int count, final String userhead, final String name) {
		// Skips dialogs with no new messages, a zero tag or no avatar URL, so each notification
		// has a non-zero id and an image to load.
		if (count > 0 && tag != 0 && !TextUtils.isEmpty(userhead)) {
			// 启动线程得到对方头像
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == tag) {
						Bitmap head = (Bitmap) msg.obj;
						notifyuser(tag, head, name);
					}

					super.handleMessage(msg);
				}
			};

			new Thread(new Runnable() {
				@Override
				public void run() {
					// 异步获取网络图片
					BitmapDrawable drawable = (BitmapDrawable) BitmapMgr.getBitmapFromNet(userhead);
					// Posts the bitmap with the tag as the message code; notifyuser shows nothing
					// if the bitmap is null.
					handler.sendMessage(handler.obtainMessage(tag, drawable.getBitmap()));
				}
			}).start();
		}

	}

	/**
	 * 通知用户消息提醒
	 * 
	 * @param tag
	 *            （当前发送通知的tag）
	 * @param head
	 *            （头像）
	 * @param name
	 *            （昵称）
	 */
	private void notifyuser(int tag, Bitmap head, String name) {
		if (head != null) {
			String content = getString(R.string.service_msgcontent);
			Intent intent = new Intent(this, MainActivity.class);
			// Fixed request code 1000 with FLAG_UPDATE_CURRENT: every notification shares one
			// PendingIntent that opens MainActivity.
			PendingIntent pi = PendingIntent.getActivity(this, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setTicker(name);// 状态栏显示
			builder.setContentTitle(name);
			builder.setContentText(content);
			builder.setAutoCancel(true);
			builder.setContentIntent(pi);
			builder.setSmallIcon(R.drawable.ic_notification);
			builder.setLargeIcon(head);
			Notification notification = builder.build();

			NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Replaces any earlier notification with the same tag, so each tag shows at most one
			// notification.
			mgr.cancel(tag);
			mgr.notify(tag, notification);
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		// 会话列表请求
		case DataMgrMessages.MSG_GET_DIALOG_SUCCESS: {
			// The cast is made only for the success code; other codes are ignored. Notifications
			// are raised before the list is saved.
			DialogListResp resp = (DialogListResp) obj;
			ArrayList<Dialog> list = resp.getDialogList();
			// 弹出通知
			notificationAll(list);
			addDialog(list);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 通知所有消息列表
	 */
	private void notificationAll(ArrayList<Dialog> list) {
		if (list != null && list.size() != 0) {
			for (Dialog d : list) {
				int count = d.getMsgNewCount();
				// Hash of the buddy's user code, giving each buddy a stable notification id; a
				// hash of 0 is skipped by notification.
				int tag = d.getUserCodeBuddy().hashCode();
				String head = d.getBuddyIcon();
				String name = d.getBuddyNickname();
				notification(tag, count, head, name);
			}
		}
	}

	/**
	 * 把会话列表加入到数据库对象中
	 */
	private void addDialog(ArrayList<Dialog> list) {
		// Stores the whole list, including dialogs that raised no notification.
		MessageSQHelper helper = MessageSQHelper.getHelper(this.getApplicationContext());
		UserSessionUtils.syncAddSessions(helper, list, null);
	}

	/**
	 * 根据当前前台的Activity返回通知的时间间隙
	 */
	private long getHeartBeatTime() {
		// Looks at the top activity of the most recent task: if its package is this app, ignoring
		// case, the 10 s interval applies, otherwise the 1 h one.
		ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo rti = activityManager.getRunningTasks(1).get(0);
		String topPkg = rti.topActivity.getPackageName();
		return this.getPackageName().equalsIgnoreCase(topPkg) ? CheckInterval : CheckInterval_BACKGROUND;
	}
}
