/*
 * Tests the player search reached from the home screen's right button, against the test server.
 * The form's rows are popup menus that mark one option each. Searching opens a list that loads
 * five players a page, more from the footer, and starts over on a pull-down. Other tests check
 * that an unknown located province falls back to the first area, and that a filter matching nobody
 * leaves the list and its footer empty. The static helpers read values, pick menu options, find
 * the marked option and read adapter contents.
 */
package com.pelnetix.nearplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.lbs.MyLocationListener;
import com.pelnetix.base.widgets.pulllist.XListView;
import com.pelnetix.nearplayer.AppTestSupport;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.adapter.PlayerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TreeSet;

/** Search for players from the home screen's right button. */
@RunWith(RobolectricTestRunner.class)
public class SearchPlayersTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void searchPagesRefreshesAndNarrowsByArea() {
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		// 深圳、上海、广州各一名玩家在北京登录：北京共 6 人，多于一页（5）
		AppTestSupport.waitUntil(() -> MyLocationListener.getLatitude() != 0);
		for (String name : new String[] { "sunba", "zhaoqi", "chenliu" }) {
			MyLocationListener.LBSProvince = "北京市";
			MyLocationListener.LBSCity = "北京市";
			AppTestSupport.loginAs(name, "123456");
		}
		GlobalParams.user = null;
		GlobalParams.session = null;
		// Clearing the user, session and located area makes the search run logged out and without
		// a location.
		MyLocationListener.LBSProvince = null;
		MyLocationListener.LBSCity = null;

		home.findViewById(R.id.right_btn).performClick();
		SearchPlayerActivity form = AppTestSupport.nextActivity(home, SearchPlayerActivity.class);
		// 没有定位：地区从第一个省份开始
		assertEquals("北京市.北京市", value(form, R.id.local_view));
		// Position 0 in the gender menu is 不限, which replaces the marked 女.
		choose(form, R.id.gender_view, 0, "女");
		// Position 4 in the time menu replaces the marked 4小时内 with the default time text.
		choose(form, R.id.time_view, 4, "4小时内");
		assertEquals("不限", value(form, R.id.gender_view));
		assertEquals(form.getString(R.string.opt_time), value(form, R.id.time_view));

		SearchPlayerListActivity list = search(form);
		XListView lv = (XListView) list.findViewById(R.id.searchplayer_lv);
		// The first page holds five players.
		waitCount(lv, 5);
		TextView footer = (TextView) lv.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer click loads the next page, adding the sixth player; the footer then reports
		// there are no more.
		footer.performClick();
		waitCount(lv, 6);
		assertEquals(new TreeSet<String>(Arrays.asList("chenliu", "lisi", "sunba", "wangwu",
				"zhangsan", "zhaoqi")), names(lv));
		// The footer now shows the no-more text.
		assertEquals(list.getString(R.string.xlistview_footer_hint_nomore), footer.getText());

		// A pull-down reloads only the first page of five and collapses the header back to height
		// 0.
		pullDown(lv);
		waitCount(lv, 5);
		assertEquals(0, lv.findViewById(R.id.xlistview_header_content).getLayoutParams().height);

		// 改条件：女、27-30 岁、4 小时内、广东广州
		choose(form, R.id.gender_view, 2, "不限");
		choose(form, R.id.age_view, 3, "不限");
		choose(form, R.id.time_view, 0, form.getString(R.string.opt_time));
		form.findViewById(R.id.local_view).performClick();
		View area = latestPopup().getContentView();
		ListView provinces = (ListView) area.findViewById(R.id.provice_lv);
		// The province list has 31 entries, and Beijing stays marked from before.
		assertEquals(31, provinces.getCount());
		assertEquals("北京市", marked(provinces));
		// Position 18 is 广东省, whose city list opens with 广州市 marked.
		provinces.performItemClick(null, 18, 18);
		assertEquals("广州市", marked((ListView) area.findViewById(R.id.city_lv)));
		area.findViewById(R.id.finish_tv).performClick();
		// The area value joins province and city with a dot.
		assertEquals("广东省.广州市", value(form, R.id.local_view));

		list = search(form);
		lv = (XListView) list.findViewById(R.id.searchplayer_lv);
		// Only xiaomei matches the narrowed filter.
		waitCount(lv, 1);
		assertEquals(new TreeSet<String>(Arrays.asList("xiaomei")), names(lv));
	}

	@Test
	public void locatedProvinceOutsideTheAreaListStartsFromTheFirst() {
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		AppTestSupport.waitUntil(() -> MyLocationListener.getLatitude() != 0);
		// Names that are not in the area list make the form fall back to the first province.
		MyLocationListener.LBSProvince = "Guangdong";
		MyLocationListener.LBSCity = "Guangzhou";
		home.findViewById(R.id.right_btn).performClick();
		SearchPlayerActivity form = AppTestSupport.nextActivity(home, SearchPlayerActivity.class);
		MyLocationListener.LBSProvince = null;
		// The form has already been created with the forced names, so they are cleared right
		// after.
		MyLocationListener.LBSCity = null;
		assertEquals("北京市.北京市", value(form, R.id.local_view));
	}

	@Test
	public void filterMatchingNobodyListsNothing() {
		// 上海只有一名 36 岁女性：找 18-22 岁男性
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPlayerListActivity.class)
				.putExtra(SearchPlayerListActivity.SEARCH_AGE, 1)
				.putExtra(SearchPlayerListActivity.SEARCH_GENDER, 1)
				.putExtra(SearchPlayerListActivity.SEARCH_TIME, 4320)
				.putExtra(SearchPlayerListActivity.SEARCH_PROVINCE, "上海市")
				.putExtra(SearchPlayerListActivity.SEARCH_CITY, "上海市");
		final SearchPlayerListActivity list = org.robolectric.Robolectric
				.buildActivity(SearchPlayerListActivity.class, intent).setup().get();
		// The loading indicator's container is hidden once the search reply has been handled.
		AppTestSupport.waitUntil(
				() -> ((View) list.findViewById(R.id.waiting_pb).getParent()).getVisibility() == View.GONE);
		XListView lv = (XListView) list.findViewById(R.id.searchplayer_lv);
		assertEquals(0, adapter(lv).getCount());
		// With no results the footer's hint is hidden too.
		assertEquals(View.GONE, lv.findViewById(R.id.xlistview_footer_hint_textview).getVisibility());
	}

	private static String value(SearchPlayerActivity form, int rowId) {
		// Every form row shows its current value in item_value_tv.
		return ((TextView) form.findViewById(rowId).findViewById(R.id.item_value_tv)).getText().toString();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens a row's menu, checks the marked option, picks the one at position. */
	private static void choose(SearchPlayerActivity form, int rowId, int position, String markedBefore) {
		form.findViewById(rowId).performClick();
		PopupWindow menu = latestPopup();
		ListView options = (ListView) menu.getContentView().findViewById(R.id.menu_lv);
		assertEquals(markedBefore, marked(options));
		options.performItemClick(null, position, position);
		// Picking an option closes the menu.
		assertFalse(menu.isShowing());
	}

	private static String marked(ListView lv) {
		String found = null;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (row.findViewById(R.id.menu_check_iv).getVisibility() == View.VISIBLE) {
				// At most one option may be marked; null is returned when none is.
				assertEquals(null, found);
				found = ((TextView) row.findViewById(R.id.menu_item_tv)).getText().toString();
			}
		}
		return found;
	}

	private static SearchPlayerListActivity search(SearchPlayerActivity form) {
		form.findViewById(R.id.search_rl).performClick();
		return AppTestSupport.nextActivity(form, SearchPlayerListActivity.class);
	}

	private static PlayerAdapter adapter(XListView lv) {
		// Unwraps the PlayerAdapter from the wrapper the XListView's header and footer put around
		// it.
		return (PlayerAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static void waitCount(final XListView lv, final int count) {
		AppTestSupport.waitUntil(() -> adapter(lv).getCount() == count);
	}

	private static TreeSet<String> names(XListView lv) {
		// A TreeSet sorts the names, so comparisons ignore list order.
		TreeSet<String> names = new TreeSet<String>();
		for (int i = 0; i < adapter(lv).getCount(); i++) {
			names.add(adapter(lv).getItem(i).getBuddy().getUsername());
		}
		return names;
	}

	private static void pullDown(View lv) {
		// All events share time t: a down at y 10, eight moves from 60 to 410 in steps of 50, and
		// an up at 410, giving a 400-pixel drag.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 410; y += 50) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 410, 0));
	}
}
