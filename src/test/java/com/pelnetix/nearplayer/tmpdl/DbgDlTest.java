package com.pelnetix.nearplayer.tmpdl;

import android.view.View;
import android.view.ViewGroup;
import com.pelnetix.nearplayer.AppTestSupport;
import com.pelnetix.nearplayer.activity.HomePageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbgDlTest {
	@Test
	public void dump() throws Exception {
		AppTestSupport.startServer();
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		for (int i = 0; i < 20; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100); }
		dump(home.getWindow().getDecorView(), "");
	}
	static void dump(View v, String ind) {
		System.out.println("DBG " + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
}
