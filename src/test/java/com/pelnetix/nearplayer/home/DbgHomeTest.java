package com.pelnetix.nearplayer.home;

import com.pelnetix.nearplayer.AppTestSupport;
import com.pelnetix.nearplayer.datamgr.AdvDataMgr;
import com.pelnetix.nearplayer.net.AdvListNet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbgHomeTest {
	@Test
	public void dbg() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		AppTestSupport.startServer();
		final Object[] r = new Object[3];
		new AdvListNet(new com.pelnetix.base.net.OnNetResponseListener<com.pelnetix.nearplayer.net.protocol.resp.AdListResp>() {
			public void sendNetResponseMsg(int what, com.pelnetix.nearplayer.net.protocol.resp.AdListResp data, String err) {
				r[0] = what; r[1] = data; r[2] = err;
			}
		}).doRequest();
		Thread.sleep(3000);
		System.out.println("DBG " + r[0] + " " + r[1] + " " + r[2]);
		HomeTabsTest.setStatic(AdvDataMgr.class, "instance", null);
		AdvDataMgr.init();
		Thread.sleep(3000);
		System.out.println("DBG2 " + HomeTabsTest.getField(AdvDataMgr.getInstance(), "resp"));
	}
}
