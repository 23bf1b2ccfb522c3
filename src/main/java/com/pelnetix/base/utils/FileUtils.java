/*
 * Wraps files under the app's private storage for three uses. Image cache files live under the
 * cache directory, named by an MD5 hash of the url. String blobs live under files/cache_data,
 * keyed by file name. Raw streams are saved through openFileOutput. The directory getters create
 * their folder on every call, and the read and write helpers log and swallow exceptions, reporting
 * failure as false or null.
 */
package com.pelnetix.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.uiutils.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 应用私有存储中的文件读写：图片缓存、数据缓存和下载的配置文件
 */
public class FileUtils {
	private static final String TAG = "FileUtils";

	/**
	 * 应用图片目录（裁剪的头像等）
	 */
	public static final String CFG_PATH_SDCARD_APP_IMAGE = getAppDir("image");

	private static String getAppDir(String name) {
		File root = MainApplication.ctx != null ? MainApplication.ctx.getFilesDir()
				: new File(System.getProperty("java.io.tmpdir"));
		File dir = new File(root, name);
		dir.mkdirs();
		return dir.getPath();
	}

	private static File getImageCacheDir() {
		File dir = new File(MainApplication.ctx.getCacheDir(), "images");
		dir.mkdirs();
		return dir;
	}

	private static File getSystemDataDir() {
		File dir = new File(MainApplication.ctx.getFilesDir(), "cache_data");
		dir.mkdirs();
		return dir;
	}

	/**
	 * 图片url对应的本地缓存文件路径
	 */
	public static String getImageCacheFileName(String imageUrl) {
		// The same url always hashes to the same name, which is how BitmapMgr, download and
		// savePng all meet on one cache file.
		String name = imageUrl == null ? "" : MD5.GetMD5Code(imageUrl);
		return new File(getImageCacheDir(), name).getPath();
	}

	/**
	 * 把png数据保存为imageUrl对应的缓存文件
	 */
	public static boolean savePng(ByteArrayOutputStream pngOS, String imageUrl) {
		FileOutputStream fos = null;
		try {
			// Overwrites any existing cache file for this url.
			fos = new FileOutputStream(getImageCacheFileName(imageUrl));
			pngOS.writeTo(fos);
			return true;
		} catch (Exception e) {
			MLog.e(TAG, "savePng failed: " + e);
			return false;
		} finally {
			closeQuietly(fos);
		}
	}

	/**
	 * 以key为文件名保存字符串，data为null时删除
	 */
	public static void saveToSystemData(String data, String key) {
		File file = new File(getSystemDataDir(), key);
		// Passing null removes the stored entry, so a later readFromSystemData returns null for
		// that key.
		if (data == null) {
			file.delete();
			return;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Using UTF-8 on both write and read keeps non-ASCII text intact across a round trip.
			fos.write(data.getBytes("UTF-8"));
		} catch (Exception e) {
			MLog.e(TAG, "saveToSystemData failed: " + e);
		} finally {
			closeQuietly(fos);
		}
	}

	/**
	 * 读取saveToSystemData保存的字符串，不存在时返回null
	 */
	public static String readFromSystemData(String key) {
		File file = new File(getSystemDataDir(), key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			copy(fis, bos);
			return bos.toString("UTF-8");
		} catch (Exception e) {
			MLog.e(TAG, "readFromSystemData failed: " + e);
			return null;
		} finally {
			closeQuietly(fis);
		}
	}

	/**
	 * 把输入流写入应用私有目录下的fileName
	 */
	public static boolean saveToData(InputStream input, String fileName) {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces an existing file of the same name instead of appending. The
			// input stream is left open for the caller to close.
			fos = MainApplication.ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
			copy(input, fos);
			return true;
		} catch (Exception e) {
			MLog.e(TAG, "saveToData failed: " + e);
			return false;
		} finally {
			closeQuietly(fos);
		}
	}

	/**
	 * 打开saveToData保存的文件，不存在时返回null
	 */
	public static FileInputStream getFromData(String fileName) {
		try {
			// The caller owns the returned stream and must close it. A missing file throws
			// FileNotFoundException, which becomes null here.
			return MainApplication.ctx.openFileInput(fileName);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * file或content类型的Uri转成文件路径，无法转换时返回null
	 */
	public static String UriToFilePath(Uri uri) {
		if (uri == null) {
			return null;
		}
		// A Uri without a scheme is treated as a plain path.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			// Content Uris are resolved through the media store DATA column, which holds a file
			// path. A provider without that column throws from getColumnIndexOrThrow, and the
			// result stays null.
			cursor = MainApplication.ctx.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			MLog.e(TAG, "UriToFilePath failed: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	private static void copy(InputStream input, OutputStream output) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = input.read(buf)) != -1) {
			output.write(buf, 0, len);
		}
	}

	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
