/*
 * Loads images for ImageViews on a pool of three background threads. getBitmap tries the cache
 * file named from the url first, then either renders an installed app's icon (for the package-icon
 * prefix) or downloads the url into that cache file and decodes it. The bitmap is posted back to
 * the main thread, where viewUrls decides whether the view still wants it. getBitmapFromNet runs
 * the same lookup synchronously.
 */
package com.pelnetix.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelnetix.base.threads.PriorityThreadFactory;
import com.pelnetix.nearplayer.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：后台线程取图，先查文件缓存，没有再下载（"file://包名" 取已安装应用的图标）；
 * 同一个 View 以最后一次请求为准。
 */
public class BitmapMgr {

	/**
	 * After this prefix a url carries a package name, not a network address.
	 */
	private static final String PKG_ICON_PREFIX = "file://";

	private static final ExecutorService executor = Executors.newFixedThreadPool(3,
			new PriorityThreadFactory("bitmap", Process.THREAD_PRIORITY_BACKGROUND));
	private static final Handler uiHandler = new Handler(Looper.getMainLooper());
	// 每个 View 最后请求的地址，只在主线程读写
	private static final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();

	public static void loadBitmap(ImageView view, String url) {
		loadBitmap(view, url, 0);
	}

	public static void loadBitmap(final ImageView view, final String url, int defaultRes) {
		// The url is recorded before the default image is set and before the empty check. This way
		// an empty url still cancels an earlier pending load for this view, because that load's
		// callback will see a different url and skip.
		viewUrls.put(view, url);
		if (defaultRes != 0) {
			view.setImageResource(defaultRes);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// This runs on the main thread, which is the only place viewUrls is
						// touched, so the check cannot race with a newer loadBitmap call. A failed
						// load (null bitmap) leaves the default image in place.
						if (bitmap != null && url.equals(viewUrls.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** 同步取图（调用方在后台线程），失败时返回的 BitmapDrawable 中图片为 null */
	public static Drawable getBitmapFromNet(String url) {
		Bitmap bitmap = TextUtils.isEmpty(url) ? null : getBitmap(url);
		return new BitmapDrawable(MainApplication.ctx.getResources(), bitmap);
	}

	private static Bitmap getBitmap(String url) {
		try {
			File cacheFile = new File(FileUtils.getImageCacheFileName(url));
			if (cacheFile.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
				// A cache file that fails to decode falls through to a fresh fetch instead of
				// returning null.
				if (bitmap != null) {
					return bitmap;
				}
			}
			if (url.startsWith(PKG_ICON_PREFIX)) {
				return getPackageIcon(url);
			}
			// On a non-200 response download writes nothing, so the decode below sees only what
			// was already there. That is null when no file existed.
			download(url, cacheFile);
			return BitmapFactory.decodeFile(cacheFile.getPath());
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap getPackageIcon(String url) throws Exception {
		Drawable icon = MainApplication.ctx.getPackageManager().getApplicationIcon(
				url.substring(PKG_ICON_PREFIX.length()));
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
				Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		icon.draw(new Canvas(bitmap));
		ByteArrayOutputStream pngOS = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 90, pngOS);
		FileUtils.savePng(pngOS, url);
		return bitmap;
	}

	// 先写临时文件，完整下载后再改名，避免缓存半张图
	private static void download(String url, File cacheFile) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			cacheFile.getParentFile().mkdirs();
			File tmpFile = new File(cacheFile.getPath() + ".tmp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmpFile);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			tmpFile.renameTo(cacheFile);
		} finally {
			conn.disconnect();
		}
	}
}
