/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): only the calls the app
 * makes, each does nothing and nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}
