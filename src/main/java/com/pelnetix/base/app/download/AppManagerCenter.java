/*
 * Static entry point for downloading and installing apps: it combines the per-package DownloadTask
 * from DownloadTaskMgr, the installed PackageInfo and a set of packages handed to the system
 * installer into one UI state code. Start, pause and cancel change the task and its GameDAO row,
 * and these and install then notify registered UIDownLoadListeners. Download threads reach the
 * listeners only through postRefresh and postFinish, which hop to the main looper. The listener
 * list and installingPkgs each have their own lock, and listeners are iterated over a copy so
 * callbacks may add or remove listeners.
 */
package com.pelnetix.base.app.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.net.protocol.App;
import com.pelnetix.nearplayer.service.DownLoadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 游戏下载与安装的入口，状态：
 * 4096 未下载, 4097 下载中, 4098 暂停, 4099 已下载, 4100 已安装, 4101 可更新, 4102 等待, 4103 安装中
 */
public class AppManagerCenter {
	public static final int APP_STATE_UNLOAD = 4096;
	public static final int APP_STATE_LOADING = 4097;
	public static final int APP_STATE_PAUSE = 4098;
	public static final int APP_STATE_LOADED = 4099;
	public static final int APP_STATE_INSTALLED = 4100;
	public static final int APP_STATE_UPDATE = 4101;
	public static final int APP_STATE_WAITING = 4102;
	public static final int APP_STATE_INSTALLING = 4103;

	private static final ArrayList<UIDownLoadListener> listeners = new ArrayList<UIDownLoadListener>();
	/**
	 * Packages whose APK was sent to the installer with no install broadcast yet; cleared on init
	 * and removed on cancel and onAppInstalled.
	 */
	private static final HashSet<String> installingPkgs = new HashSet<String>();

	/**
	 * 启动时调用：从数据库恢复下载任务
	 */
	public static void init() {
		// Resetting before getInstance forces the task list to be rebuilt from the database.
		DownloadTaskMgr.reset();
		synchronized (installingPkgs) {
			installingPkgs.clear();
		}
		DownloadTaskMgr.getInstance();
		// 启动时就读入下载过的应用，安装广播到来时才能上报
		MyLoadApps.getInstance();
	}

	/**
	 * A task takes priority over the installed package. For a finished task the installed copy
	 * counts only if its versionCode is at least the downloaded one: e.g. installed 5, downloaded
	 * 6, server 6 gives LOADED (or INSTALLING), while installed 6 gives INSTALLED, and with server
	 * 7 UPDATE. Both pause states map to APP_STATE_PAUSE.
	 */
	public static int getGameAppState(String pkg, int versionCode) {
		DownloadTask task = DownloadTaskMgr.getInstance().getTask(pkg);
		PackageInfo info = getInstalledInfo(pkg);
		if (task != null) {
			switch (task.gameDownloadState) {
			case DownloadTask.STATE_WAITING:
				return APP_STATE_WAITING;
			case DownloadTask.STATE_LOADING:
				return APP_STATE_LOADING;
			case DownloadTask.STATE_DONE:
				if (info != null && info.versionCode >= task.loadGame.getVersionInt()) {
					return info.versionCode < versionCode ? APP_STATE_UPDATE : APP_STATE_INSTALLED;
				}
				synchronized (installingPkgs) {
					return installingPkgs.contains(pkg) ? APP_STATE_INSTALLING : APP_STATE_LOADED;
				}
			default:
				return APP_STATE_PAUSE;
			}
		}
		if (info != null) {
			return info.versionCode < versionCode ? APP_STATE_UPDATE : APP_STATE_INSTALLED;
		}
		return APP_STATE_UNLOAD;
	}

	/**
	 * Returns null when pkg is null or the package is not installed.
	 */
	private static PackageInfo getInstalledInfo(String pkg) {
		if (pkg == null) {
			return null;
		}
		try {
			return MainApplication.ctx.getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 新建或继续下载；from 为下载来源（1 分享, 2 广告），shareUserCode 为分享者
	 */
	public static void startDownload(App app, int from, String shareUserCode) {
		if (app == null || app.getPkgName() == null || app.getDownloadUrl() == null) {
			return;
		}
		DownloadTaskMgr mgr = DownloadTaskMgr.getInstance();
		DownloadTask task = mgr.getTask(app.getPkgName());
		// A task already waiting or loading is left alone, so repeated taps never queue it twice.
		if (task != null && (task.gameDownloadState == DownloadTask.STATE_WAITING
				|| task.gameDownloadState == DownloadTask.STATE_LOADING)) {
			return;
		}
		// A finished task is treated as new: its old task, file and row are dropped and a fresh
		// task is stored. A paused task skips this block and resumes from its saved position.
		boolean isNew = task == null || task.gameDownloadState == DownloadTask.STATE_DONE;
		if (isNew) {
			if (task != null) {
				// 已下载的旧版本：重新下载
				task.cancel();
				GameDAO.getInstance().deleteData(app.getPkgName());
			}
			app.setDownloadFrom(from);
			app.setShareUserCode(shareUserCode);
			task = new DownloadTask(app);
			task.gameDownloadState = DownloadTask.STATE_WAITING;
			task.loadFlag = from;
			mgr.addTask(task);
			GameDAO.getInstance().insertGame(task);
			MyLoadApps.getInstance().addLoadApp(app);
		}
		task.start();
		startService();
		// onStart fires only for new tasks; every call ends with a refresh.
		if (isNew) {
			notifyStart(app.getPkgName());
		}
		notifyRefresh(app.getPkgName());
	}

	private static void startService() {
		Context ctx = MainApplication.ctx;
		ctx.startService(new Intent(ctx, DownLoadService.class));
	}

	/**
	 * byUser 为 true 时是用户暂停，连上 Wi-Fi 时不自动继续
	 */
	public static void pauseDownload(App app, boolean byUser) {
		if (app == null) {
			return;
		}
		DownloadTask task = DownloadTaskMgr.getInstance().getTask(app.getPkgName());
		if (task != null && (task.gameDownloadState == DownloadTask.STATE_WAITING
				|| task.gameDownloadState == DownloadTask.STATE_LOADING)) {
			// The state written to the database lets continueAllDownload tell user pauses from
			// interrupted ones.
			int state = byUser ? DownloadTask.STATE_USER_PAUSE : DownloadTask.STATE_PAUSE;
			task.pause(state);
			GameDAO.getInstance().updateState(app.getPkgName(), state);
			notifyRefresh(app.getPkgName());
		}
	}

	public static void cancelDownload(App app) {
		if (app == null) {
			return;
		}
		String pkg = app.getPkgName();
		DownloadTask task = DownloadTaskMgr.getInstance().getTask(pkg);
		if (task != null) {
			task.cancel();
			DownloadTaskMgr.getInstance().removeTask(pkg);
			GameDAO.getInstance().deleteData(pkg);
			MyLoadApps.getInstance().removeLoadApp(task.loadGame);
			synchronized (installingPkgs) {
				installingPkgs.remove(pkg);
			}
			notifyCancel(pkg);
			notifyRefresh(pkg);
		}
	}

	/**
	 * 继续暂停的下载；includeUserPause 为 false 时只继续被中断的任务
	 */
	public static void continueAllDownload(boolean includeUserPause) {
		// getDownloadTasks returns a copy, so startDownload may add tasks without disturbing the
		// loop; finished tasks never match a pause state and are not restarted.
		for (DownloadTask task : DownloadTaskMgr.getInstance().getDownloadTasks()) {
			int state = task.gameDownloadState;
			if (state == DownloadTask.STATE_PAUSE
					|| (includeUserPause && state == DownloadTask.STATE_USER_PAUSE)) {
				startDownload(task.loadGame, task.loadFlag, task.loadGame.getShareUserCode());
			}
		}
	}

	public static void pauseAllDownload() {
		for (DownloadTask task : DownloadTaskMgr.getInstance().getDownloadTasks()) {
			pauseDownload(task.loadGame, false);
		}
	}

	/**
	 * 打开系统安装界面
	 */
	public static void installGameApk(App app) {
		if (app == null) {
			return;
		}
		DownloadTask task = DownloadTaskMgr.getInstance().getTask(app.getPkgName());
		if (task == null || task.gameDownloadState != DownloadTask.STATE_DONE) {
			return;
		}
		File apk = task.getApkFile();
		if (!apk.exists()) {
			return;
		}
		synchronized (installingPkgs) {
			// Marking the package before launching the installer makes getGameAppState report
			// INSTALLING until onAppInstalled removes it.
			installingPkgs.add(app.getPkgName());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is required because the application context, not an activity, starts the
		// installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MainApplication.ctx.startActivity(intent);
		notifyRefresh(app.getPkgName());
	}

	/**
	 * AppBroadcast 收到安装广播时调用
	 */
	public static void onAppInstalled(String pkg) {
		synchronized (installingPkgs) {
			installingPkgs.remove(pkg);
		}
		for (UIDownLoadListener l : copyListeners()) {
			l.onInstallSucess(pkg);
			l.onRefreshUI(pkg);
		}
	}

	public static int getDownloadProgress(String pkg) {
		DownloadTask task = DownloadTaskMgr.getInstance().getTask(pkg);
		return task == null ? 0 : task.progress;
	}

	public static void setDownloadRefreshHandle(UIDownLoadListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public static void removeDownloadRefreshHandle(UIDownLoadListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Snapshot taken under the lock, so callbacks run without holding it.
	 */
	private static ArrayList<UIDownLoadListener> copyListeners() {
		synchronized (listeners) {
			return new ArrayList<UIDownLoadListener>(listeners);
		}
	}

	private static Handler getHandler() {
		return new Handler(Looper.getMainLooper());
	}

	private static void notifyStart(String pkg) {
		for (UIDownLoadListener l : copyListeners()) {
			l.onStart(pkg);
		}
	}

	private static void notifyCancel(String pkg) {
		for (UIDownLoadListener l : copyListeners()) {
			l.onCancel(pkg);
		}
	}

	private static void notifyRefresh(String pkg) {
		for (UIDownLoadListener l : copyListeners()) {
			l.onRefreshUI(pkg);
		}
	}

	/**
	 * 下载线程通知界面刷新
	 */
	static void postRefresh(final String pkg) {
		// Called from download threads; posting to the main looper keeps listener callbacks on the
		// main thread.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				notifyRefresh(pkg);
			}
		});
	}

	static void postFinish(final String pkg) {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				for (UIDownLoadListener l : copyListeners()) {
					l.onFinish(pkg);
					l.onRefreshUI(pkg);
				}
				// 本应用的新版本下载完直接安装
				if (pkg.equals(MainApplication.appPkgName)) {
					DownloadTask task = DownloadTaskMgr.getInstance().getTask(pkg);
					if (task != null) {
						installGameApk(task.loadGame);
					}
				}
			}
		});
	}
}
