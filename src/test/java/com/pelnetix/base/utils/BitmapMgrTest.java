/*
 * Checks BitmapMgr against the test server. Two loads into one ImageView must leave the later
 * URL's picture showing, even after the earlier URL's download is cached. With the proxy made
 * unusable, a new view must still get the earlier picture from its cache file.
 */
package com.pelnetix.base.utils;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pelnetix.nearplayer.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/** BitmapMgr: the last request for a view wins; a cached picture loads without the network. */
@RunWith(RobolectricTestRunner.class)
public class BitmapMgrTest {

	@Test
	public void lastRequestWinsAndCacheServesOffline() throws Exception {
		AppTestSupport.startServer();
		final String first = "http://img.example/head/u10001.png";
		final String last = "http://img.example/head/u10006.png";
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		BitmapMgr.loadBitmap(view, first, android.R.drawable.ic_delete);
		BitmapMgr.loadBitmap(view, last);
		AppTestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The earlier URL's cache file existing proves its download finished, so its
				// result had the chance to overwrite the view.
				return new File(FileUtils.getImageCacheFileName(first)).exists() && shows(view, last);
			}
		});
		// The pause and the second wait let any late main-looper work for the earlier URL run
		// before the negative check.
		Thread.sleep(300);
		AppTestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shows(view, last);
			}
		});
		assertTrue(!shows(view, first));

		// Port 1 makes proxied requests fail, so this load can only succeed from the cache file
		// written above.
		System.setProperty("http.proxyPort", "1");
		final ImageView offline = new ImageView(RuntimeEnvironment.getApplication());
		BitmapMgr.loadBitmap(offline, first);
		AppTestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shows(offline, first);
			}
		});
	}

	private static boolean shows(ImageView view, String url) {
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		// Pixel comparison with the cache file's decoded bitmap ties the view to one URL; a
		// missing file decodes to null and gives false.
		Bitmap cached = BitmapFactory.decodeFile(FileUtils.getImageCacheFileName(url));
		return cached != null && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(cached);
	}
}
