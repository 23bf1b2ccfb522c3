package com.pelnetix.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.nearplayer.AppTestSupport;
import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.datamgr.ActiveCodeDataMgr;
import com.pelnetix.nearplayer.datamgr.UpgradeDataMgr;
import com.pelnetix.nearplayer.net.protocol.resp.UpgradeResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** Net result codes as the app's data managers hand them to a screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetResultCodesTest {

	/** Records the one callback a data manager gives, and on which thread. */
	private static class Result implements AbstractDataManager.OnUiDataMgrListener {
		/**
		 * what stays null until the callback runs, and await polls for it.
		 */
		Integer what;
		Object obj;
		Thread thread;

		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			this.what = what;
			this.obj = obj;
			this.thread = Thread.currentThread();
		}

		/**
		 * Returns once onBack has run.
		 */
		Result await() {
			AppTestSupport.waitUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return what != null;
				}
			});
			return this;
		}
	}

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void successCarriesResponseOnMainThread() {
		Result r = new Result();
		new UpgradeDataMgr(r).doUpgrade();
		r.await();
		// Success arrives as 45, with the parsed response in obj.
		assertEquals(45, r.what.intValue());
		UpgradeResp resp = (UpgradeResp) r.obj;
		assertEquals(200, resp.getCode().intValue());
		// the seed's version is newer than the app's, which the request's user agent told the server
		assertNotNull(resp.getUpgrade());
		// Callbacks must arrive on the main thread so screens can touch their views.
		assertEquals(MainApplication.ctx.getMainLooper().getThread(), r.thread);
	}

	@Test
	public void serverErrorCarriesItsTextAndNoConnectionTheNetText() throws Exception {
		// logged out: the server refuses with its own text
		Result r = new Result();
		new ActiveCodeDataMgr(r).activeCode("ANY");
		r.await();
		// A refusal from the server arrives as 75, with the server's own text as obj.
		assertEquals(75, r.what.intValue());
		assertEquals("请先登录", r.obj);

		// nothing listens on the proxy port: no connection
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		String serverPort = System.getProperty("http.proxyPort");
		// Requests reach the server through this proxy port, so pointing it at the closed port
		// makes the connection fail.
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		try {
			r = new Result();
			new UpgradeDataMgr(r).doUpgrade();
			r.await();
			assertEquals(46, r.what.intValue());
			assertEquals(MainApplication.ctx.getString(R.string.net_error), r.obj);
		} finally {
			// Restored even when an assertion fails, so later tests still reach the server.
			System.setProperty("http.proxyPort", serverPort);
		}
	}
}
