/*
 * Unbound service that drives the shared download manager. On creation it registers a listener
 * with AppManagerCenter. Start commands either resume every download or stop the service. On
 * destruction it removes the listener and pauses all downloads. Finished downloads go to
 * loadSuccess, which does nothing here.
 */
package com.pelnetix.nearplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelnetix.base.app.download.AppManagerCenter;
import com.pelnetix.base.app.download.UIDownLoadListener;

public class DownLoadService extends Service {

	protected static final String TAG = "DownLoadService";
	public static final String GAME_PKG = "pkg";
	public static final String ACTION = "action";
	/**
	 * Values of the ACTION extra checked in onStartCommand; any other value, including 0 when the
	 * extra is missing, is ignored.
	 */
	public static final int ACT_CONTINUE_DOWNLOAD = 1;
	public static final int STOP_SERVICE_SELF = 119;
	@Override
	public void onCreate() {
		super.onCreate();
		AppManagerCenter.setDownloadRefreshHandle(DLServiceListener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 接收下载状态回调
	private UIDownLoadListener DLServiceListener = new UIDownLoadListener() {
		
		@Override
		protected void onFinish(String pkg) {
			loadSuccess(pkg);
		}

		@Override
		protected void onInstallSucess(String pkg) {
		}

		@Override
		public void onRefreshUI(String pkg) {
		}
	};

	protected void loadSuccess(String pkg) {}


	private void continueAllDownload() {
		AppManagerCenter.continueAllDownload(false);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			int action = intent.getIntExtra(ACTION, 0);
			if(ACT_CONTINUE_DOWNLOAD == action){
				continueAllDownload();
			}else if(STOP_SERVICE_SELF == action){
				this.stopSelf();
			}
		}
		// Not sticky: after the process is killed, the service is not recreated until a new start
		// intent arrives.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppManagerCenter.removeDownloadRefreshHandle(DLServiceListener);
		AppManagerCenter.pauseAllDownload();
	}
}
