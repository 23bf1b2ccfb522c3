/*
 * Thin wrappers over Android Log. String.valueOf turns a null message into the text "null" instead
 * of throwing.
 */
package com.pelnetix.base.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class MLog {
	private static final String TAG = "nearplayer";

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
