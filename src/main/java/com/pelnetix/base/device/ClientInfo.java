/*
 * Holds screen metrics in a lazily created singleton read from MainApplication.ctx, and classifies
 * the active network as none, Wi-Fi or mobile, caching the last answer in networkType.
 */
package com.pelnetix.base.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.pelnetix.nearplayer.MainApplication;

/**
 * 设备信息：屏幕尺寸和当前网络类型
 */
public class ClientInfo {
	public static final int NET_NONE = -1;
	public static final int NET_WIFI = 1;
	public static final int NET_MOBILE = 2;

	/**
	 * 最近一次getAPNType的结果
	 */
	public static int networkType = NET_NONE;

	private static ClientInfo instance;

	public int screenWidth;
	public int screenHeight;
	public float density;

	/**
	 * Metrics are captured once, so a later rotation is not reflected.
	 */
	private ClientInfo(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	public static synchronized ClientInfo getInstance() {
		if (instance == null) {
			instance = new ClientInfo(MainApplication.ctx);
		}
		return instance;
	}

	/**
	 * 取当前网络类型并存入networkType：-1 无网络，1 WIFI，2 移动网络
	 */
	public static int getAPNType(Context ctx) {
		int netType = NET_NONE;
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			// Any connected type other than Wi-Fi, such as ethernet, counts as mobile.
			netType = (info.getType() == ConnectivityManager.TYPE_WIFI) ? NET_WIFI : NET_MOBILE;
		}
		// Stored even when no network is found, so networkType goes back to -1.
		networkType = netType;
		return netType;
	}
}
