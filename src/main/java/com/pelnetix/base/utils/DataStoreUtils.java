/*
 * Stores and reads string settings in one private SharedPreferences file. saveLocalInfo uses
 * commit, so the write reaches disk before the call returns.
 */
package com.pelnetix.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnetix.nearplayer.MainApplication;

/**
 * 本地保存的设置项，读取不存在的键时返回""
 */
public class DataStoreUtils {
	private static final String SP_NAME = "local_info";

	private static SharedPreferences getSp() {
		return MainApplication.ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void saveLocalInfo(String key, String value) {
		getSp().edit().putString(key, value).commit();
	}

	public static String readLocalInfo(String key) {
		String value = getSp().getString(key, "");
		return value == null ? "" : value;
	}
}
