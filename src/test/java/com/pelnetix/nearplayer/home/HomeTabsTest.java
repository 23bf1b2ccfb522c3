/*
 * Robolectric tests that drive HomePageActivity's two tabs against the server that startServer
 * brings up, reading results through the PlayerAdapter inside each list. Static location state is
 * reset before every test; each test then launches the home page and polls with waitUntil until
 * asynchronous loads land. Helpers reach private fields by reflection, switch tabs and idle the
 * main looper, and fake a pull-down gesture with raw touch events.
 */
package com.pelnetix.nearplayer.home;

import static com.pelnetix.nearplayer.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelnetix.base.app.download.AppManagerCenter;
import com.pelnetix.base.app.download.DownloadTaskMgr;
import com.pelnetix.base.lbs.BaiduLBSUtils;
import com.pelnetix.base.lbs.MyLocationListener;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.activity.HomePageActivity;
import com.pelnetix.nearplayer.activity.WebViewActivity;
import com.pelnetix.nearplayer.adapter.PlayerAdapter;
import com.pelnetix.nearplayer.datamgr.AdvDataMgr;
import com.pelnetix.nearplayer.net.protocol.Ad;
import com.pelnetix.nearplayer.net.protocol.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The home tab (lucky players, refresh, banner) and the local tab (nearby players). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	/**
	 * Clearing the location singleton and the static fix before every test means the local-tab
	 * wait for a nonzero longitude needs a fresh fix, and the no-fix test's zero check sees no
	 * earlier fix.
	 */
	@Before
	public void setUp() throws Exception {
		startServer();
		// statics of earlier tests: the location client keeps its first context, the fix is static
		setStatic(BaiduLBSUtils.class, "lbsInstance", null);
		setStatic(MyLocationListener.class, "latitude", 0d);
		setStatic(MyLocationListener.class, "longitude", 0d);
	}

	@Test
	public void homeTabListsLuckyPlayersRefreshesAndShowsBanner() throws Exception {
		// Nulling the singleton makes init load ads anew; polling the private resp field makes
		// sure the ad reply is in before the home page builds its banner.
		setStatic(AdvDataMgr.class, "instance", null);
		AdvDataMgr.init();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return getField(AdvDataMgr.getInstance(), "resp") != null;
			}
		});
		// Logging in before launch matters: the lucky list leaves out the own user, so lisi is
		// missing and six rows remain.
		loginAs("lisi", "123456");
		HomePageActivity home = launchFromLauncher();
		final ListView lv = tabList(home, 0);
		// lisi is the latest active one, left out as the own user
		waitUntil(countIs(lv, 6));
		assertEquals("张三", name(lv, 0));
		assertFalse(names(lv).contains("李四"));
		// the lucky list comes whole: load more finds nothing more
		footer(lv).performClick();
		assertEquals(home.getString(R.string.xlistview_footer_hint_nomore), footer(lv).getText().toString());

		// another login makes chenliu the latest active one; pull to refresh reloads
		loginAs("chenliu", "123456");
		// A 500-pixel pull starts the reload; the poll waits for lisi to take row 0 now that
		// chenliu is the own user.
		pull(lv, 500);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "李四".equals(name(lv, 0));
			}
		});
		assertEquals(6, data(lv).getCount());
		assertFalse(names(lv).contains("陈六"));

		// the first position-1 ad (download) shows on this page, the next visit gets the web ad
		View adv = home.findViewById(R.id.adv_iv);
		assertEquals(View.VISIBLE, adv.getVisibility());
		Ad downloadAd = (Ad) adv.getTag();
		assertEquals(1, downloadAd.getAdType());
		// The click starts a download task marked as coming from an ad; cancelling it afterwards
		// stops that download.
		adv.performClick();
		assertEquals(App.DOWNLOAD_FROM_ADV, DownloadTaskMgr.getInstance().getTask("com.example.game.racing").loadFlag);
		AppManagerCenter.cancelDownload(downloadAd.getApp());
		// A second activity instance is launched rather than reusing the first, and its banner
		// must hold a type 2 ad.
		HomePageActivity again = launchFromLauncher();
		View adv2 = again.findViewById(R.id.adv_iv);
		assertEquals(View.VISIBLE, adv2.getVisibility());
		assertEquals(2, ((Ad) adv2.getTag()).getAdType());
		adv2.performClick();
		WebViewActivity web = nextActivity(again, WebViewActivity.class);
		WebView wv = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://img.example/web/meetup.html", shadowOf(wv).getLastLoadedUrl());
		assertEquals("周末玩家见面会", ((TextView) web.findViewById(R.id.action_bar_title)).getText().toString());
	}

	@Test
	public void localTabListsNearestFirstPagesAndWithLbsOffOffersToTurnItOn() throws Exception {
		// Polling the static longitude waits until the location answer has reached
		// MyLocationListener.
		HomePageActivity home = launchFromLauncher();
		// the launcher asks the device for a fix once
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return MyLocationListener.getLongitude() != 0;
			}
		});
		switchTab(home, 1);
		final ListView lv = tabList(home, 1);
		View empty = tabView(home, 1).findViewById(R.id.empty_local_city_rl);
		waitUntil(countIs(lv, 5));
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals("张三", name(lv, 0));
		assertEquals("李四", name(lv, 1));
		assertEquals("王五", name(lv, 2));
		// Distances are read from the rendered city field: 米 for the nearest row, 公里 for a farther
		// one.
		assertTrue(city(lv, 0).endsWith("米"));
		assertTrue(city(lv, 2).endsWith("公里"));

		// load more: the footer brings the next page, still ordered by distance
		footer(lv).performClick();
		waitUntil(countIs(lv, 7));
		assertEquals("孙八", name(lv, 6));
		assertEquals(home.getString(R.string.xlistview_footer_hint_nomore), footer(lv).getText().toString());

		// location turned off: a refresh empties the list, the empty view's button brings it back
		DataStoreUtils.saveLocalInfo("lbs", "false");
		pull(lv, 500);
		assertEquals(0, data(lv).getCount());
		assertEquals(View.VISIBLE, empty.getVisibility());
		empty.findViewById(R.id.check_lbs_btn).performClick();
		assertEquals("true", DataStoreUtils.readLocalInfo("lbs"));
		// idleFor moves the paused main looper's clock ahead 1.3 s, running tasks posted with
		// delays up to that before polling again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		waitUntil(countIs(lv, 5));
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void localTabWithoutFixToastsLbsFailed() {
		// Both providers' last known locations are cleared, so a pass over the LocationManager
		// finds no fix.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		HomePageActivity home = launchFromLauncher();
		switchTab(home, 1);
		// One idle pass runs the main-looper work queued by the tab switch; then the failure
		// toast, an empty list and the zero longitude are expected.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.getString(R.string.lbs_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(0, data(tabList(home, 1)).getCount());
		assertEquals(0, MyLocationListener.getLongitude(), 0);
	}

	// ---------------------------------------------------------------- helpers

	static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		// getDeclaredField finds only fields declared on cls itself, not inherited ones, and set
		// with a null target works only for static fields.
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	static Object getField(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void switchTab(HomePageActivity home, int tab) {
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View tabView(HomePageActivity home, int tab) {
		TabHost host = (TabHost) home.findViewById(android.R.id.tabhost);
		assertEquals(tab, host.getCurrentTab());
		return host.getCurrentView();
	}

	private static ListView tabList(HomePageActivity home, int tab) {
		return (ListView) tabView(home, tab).findViewById(R.id.player_lv);
	}

	static PlayerAdapter data(ListView lv) {
		// The list wraps its adapter in a HeaderViewListAdapter because it has header and footer
		// rows; unwrapping gives a count of players only.
		return (PlayerAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static Callable<Boolean> countIs(final ListView lv, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return data(lv).getCount() == n;
			}
		};
	}

	/** The pull list's footer, its last row. */
	static TextView footer(ListView lv) {
		HeaderViewListAdapter all = (HeaderViewListAdapter) lv.getAdapter();
		// For a footer position HeaderViewListAdapter returns the footer view itself, so the
		// TextView found is the live one and clicking it acts on the real list.
		return (TextView) all.getView(all.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_hint_textview);
	}

	static String name(ListView lv, int i) {
		return data(lv).getItem(i).getBuddy().getNickname();
	}

	private static java.util.List<String> names(ListView lv) {
		java.util.List<String> list = new java.util.ArrayList<String>();
		for (int i = 0; i < data(lv).getCount(); i++) {
			list.add(name(lv, i));
		}
		return list;
	}

	private static String city(ListView lv, int i) {
		// Building a row with no convertView reads what the adapter renders, even for a row not on
		// screen.
		View row = data(lv).getView(i, null, lv);
		return ((TextView) row.findViewById(R.id.city_tv)).getText().toString();
	}

	/** Drags the list down from its top by dy pixels and lets go. */
	private static void pull(ListView lv, float dy) {
		long t = SystemClock.uptimeMillis();
		// The gesture runs from y 10 at down through five moves of dy/5 to 10+dy at up; for dy 500
		// the moves land at 110, 210, 310, 410 and 510, with event times t+1 to t+6.
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 5; i++) {
			lv.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, 10 + dy * i / 5, 0));
		}
		lv.onTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}
}
