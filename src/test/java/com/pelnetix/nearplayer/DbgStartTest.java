package com.pelnetix.nearplayer;

import android.widget.TabHost;
import android.widget.TabWidget;
import com.pelnetix.nearplayer.activity.HomePageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbgStartTest {
	@Test
	public void dbg() {
		AppTestSupport.startServer();
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		TabHost th = (TabHost) home.findViewById(android.R.id.tabhost);
		TabWidget tw = (TabWidget) home.findViewById(android.R.id.tabs);
		System.out.println("DBG th=" + th + " tw=" + tw + " thw=" + th.getTabWidget() + " count=" + tw.getTabCount() + " child=" + tw.getChildCount() + " cur=" + th.getCurrentTab());
		try { home.focusTab(1); System.out.println("DBG focus1 ok cur=" + th.getCurrentTab()); } catch (Throwable t) { System.out.println("DBG focus1 " + t); }
	}
}
