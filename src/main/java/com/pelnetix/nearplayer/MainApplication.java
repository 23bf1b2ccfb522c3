/*
 * Runs process-wide setup in onCreate: it stores the application context and package name in
 * statics, initialises global parameters and the data managers, then listens for a broadcast that
 * restarts downloads. exitApp works through the static ctx, so it needs onCreate to have run.
 */
package com.pelnetix.nearplayer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelnetix.base.app.download.AppManagerCenter;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.device.ClientInfo;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.nearplayer.datamgr.AdvDataMgr;
import com.pelnetix.nearplayer.datamgr.AppsListDataMgr;
import com.pelnetix.nearplayer.service.DownLoadService;
import com.pelnetix.nearplayer.service.PushService;

/**
 * 应用入口：初始化全局参数、广告、应用列表，WIFI恢复时继续下载
 */
public class MainApplication extends Application {

	public static Context ctx;
	public static String appPkgName;

	// NetStateReceiver 在连上WIFI时发出此广播
	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent service = new Intent(context, DownLoadService.class);
			service.putExtra(DownLoadService.ACTION, DownLoadService.ACT_CONTINUE_DOWNLOAD);
			context.startService(service);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so the static is set before the initialisers below run.
		ctx = getApplicationContext();
		appPkgName = getPackageName();
		GlobalParams.initGlobalParams(ctx);
		GlobalParams.client = ClientInfo.getInstance();
		AppManagerCenter.init();
		AdvDataMgr.init();
		AppsListDataMgr.initApps();
		// The receiver fires only for this exact action string, which must match the sender's.
		registerReceiver(wifiReceiver, new IntentFilter("bc_receivie_wifi_net"));
	}

	/**
	 * 退出程序：关闭全部界面，停止推送和下载服务
	 */
	public static void exitApp() {
		// Uses the static ctx assigned in onCreate.
		UIUtils.finishAllActivity(ctx);
		ctx.stopService(new Intent(ctx, PushService.class));
		ctx.stopService(new Intent(ctx, DownLoadService.class));
	}
}
