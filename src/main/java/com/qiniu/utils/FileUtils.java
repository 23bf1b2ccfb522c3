/*
 * Builds paths for image cache files: a folder on external storage when it is mounted, otherwise
 * the app's internal cache directory.
 */
package com.qiniu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
	public static String getCachePath(Context context) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		String imagePath;
		// The external folder is created on demand, and a failed mkdirs is not checked, so the
		// returned path may not exist.
		if (sdCardExist) {
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			File file = new File(sdcard + File.separator + ".weibu"
					+ File.separator + "cache" + File.separator + "pic");
			if (!file.exists()) {
				file.mkdirs();
			}
			imagePath = file.getPath();
		} else {
			imagePath = context.getCacheDir().getPath();
		}
		return imagePath;
	}

	/**
	 * The file name is the MD5 string of the URL, so the same URL always maps to the same file. A
	 * null or empty URL leaves the name empty and returns just the directory path followed by a
	 * separator.
	 */
	public static String getImageCacheFileName(Context context, String imgUrl) {

		String fileName = "";
		if (imgUrl != null && imgUrl.length() != 0) {
			MD5 md5 = new MD5();
			fileName = md5.getMD5ofStr(imgUrl);
		}

		String imagePath = getCachePath(context);

		return imagePath + File.separator + fileName;
	}
}
