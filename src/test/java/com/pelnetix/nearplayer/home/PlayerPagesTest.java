/*
 * Robolectric tests that walk from the home list to 张三's apps page and through
 * RequestOrderActivity to the paid details and map pages. Payment answers come from SdkPayServer's
 * static paid flag, which tests set and tearDown resets. Pages that load or start activities after
 * asynchronous work are met by polling with waitUntil, and HomeTabsTest's list helpers are reused
 * for counts, names and footers.
 */
package com.pelnetix.nearplayer.home;

import static com.pelnetix.nearplayer.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lyhtgh.pay.SdkPayServer;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.uiutils.UserInfoOptions;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.activity.BaiduMapActivity;
import com.pelnetix.nearplayer.activity.ChatActivity;
import com.pelnetix.nearplayer.activity.HomePageActivity;
import com.pelnetix.nearplayer.activity.LoginActivity;
import com.pelnetix.nearplayer.activity.PlayerActivity;
import com.pelnetix.nearplayer.activity.PlayerAppsActivity;
import com.pelnetix.nearplayer.activity.RequestOrderActivity;
import com.pelnetix.nearplayer.adapter.PlayerAppsAdapter;
import com.pelnetix.nearplayer.datamgr.RegisterDataMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A player's apps, details and location behind the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPagesTest {

	@Before
	public void setUp() {
		startServer();
	}

	@After
	public void tearDown() {
		// Resets the static paid flag after every test, so a later test starts unpaid whatever
		// this one set.
		SdkPayServer.setPaidForTest(false);
	}

	/** Home list -> the first player (张三, 7 apps) -> his apps page. */
	private static PlayerAppsActivity openZhangsanApps(int listSize) {
		// listSize is 7 when logged out and 6 when logged in as lisi, because the home list leaves
		// out the own user.
		HomePageActivity home = launchFromLauncher();
		ListView lv = (ListView) home.findViewById(R.id.player_lv);
		waitUntil(HomeTabsTest.countIs(lv, listSize));
		assertEquals("张三", HomeTabsTest.name(lv, 0));
		// Position 1 of the header-wrapped adapter is data row 0, 张三, since the list's header
		// takes position 0.
		lv.performItemClick(null, 1, lv.getAdapter().getItemId(1));
		PlayerAppsActivity apps = nextActivity(home, PlayerAppsActivity.class);
		assertEquals("张三", text(apps, R.id.nickname_tv));
		return apps;
	}

	@Test
	public void playerAppsPageLoadsTwoPagesAndSharesAnApp() {
		PlayerAppsActivity apps = openZhangsanApps(7);
		ListView lv = (ListView) apps.findViewById(R.id.player_apps_lv);
		HeaderViewListAdapter all = (HeaderViewListAdapter) lv.getAdapter();
		final PlayerAppsAdapter adapter = (PlayerAppsAdapter) all.getWrappedAdapter();
		// Five apps arrive first; the footer click adds the last two, making seven.
		waitUntil(count(adapter, 5));
		HomeTabsTest.footer(lv).performClick();
		waitUntil(count(adapter, 7));
		assertEquals(apps.getString(R.string.xlistview_footer_hint_nomore), HomeTabsTest.footer(lv).getText().toString());
		assertEquals("坦克大战", adapter.getItem(0).getName());

		// Clicking the first app's icon in a freshly built row starts a chooser; its EXTRA_INTENT
		// carries share text naming the app.
		adapter.getView(0, null, lv).findViewById(R.id.app_iv).performClick();
		Intent chooser = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("坦克大战"));
	}

	@Test
	public void detailsAndLocationNeedPaymentAndChatNeedsLogin() {
		loginAs("lisi", "123456");
		PlayerAppsActivity apps = openZhangsanApps(6);
		apps.findViewById(R.id.detail_tv).performClick();
		RequestOrderActivity order = nextActivity(apps, RequestOrderActivity.class);
		View pay = waitForPayButton(order);
		assertEquals("查看张三的详细资料需要支付2元", text(order, R.id.order_tip_tv));
		assertEquals("价格：2元", text(order, R.id.order_price_tv));

		// the real stand-in answers unpaid: nothing opens
		pay.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(order.getString(R.string.pay_unpaid), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(order).getNextStartedActivity());
		assertFalse(order.isFinishing());

		// paid: the trade is synced, the profile asked again and shown
		SdkPayServer.setPaidForTest(true);
		pay.performClick();
		// nextStarted polls because PlayerActivity starts only after the posted pay answer and the
		// loading that follows it.
		PlayerActivity player = nextStarted(order, PlayerActivity.class);
		assertTrue(order.isFinishing());
		assertEquals("张三", text(player, R.id.nickname_tv));
		assertEquals("2002-03-15", rowValue(player, R.id.birthday));

		// chat: logged in opens the chat, logged out asks to log in
		player.findViewById(R.id.btn_chat).performClick();
		Intent chat = shadowOf(player).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("u10001", chat.getStringExtra("usercode"));
		// After logout the same button toasts and starts LoginActivity instead of the chat.
		GlobalParams.logout();
		player.findViewById(R.id.btn_chat).performClick();
		assertEquals(player.getString(R.string.pls_login), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(player).getNextStartedActivity().getComponent().getClassName());

		// location: an order too, paid it opens the place
		loginAs("lisi", "123456");
		player.findViewById(R.id.lbs_detail_tv).performClick();
		RequestOrderActivity lbsOrder = nextActivity(player, RequestOrderActivity.class);
		waitForPayButton(lbsOrder).performClick();
		BaiduMapActivity map = nextStarted(lbsOrder, BaiduMapActivity.class);
		assertEquals("北京市东城区东长安街", text(map, R.id.map_place_tv));
		// The distance text must be 距离： followed by digits and dots, then 米 or 公里.
		assertTrue(text(map, R.id.map_distance_tv).matches("距离：[0-9.]+(米|公里)"));
		assertTrue(text(map, R.id.map_coord_tv).contains("39.9087"));
	}

	/** A player who skipped the profile steps: his details show each option's first text. */
	@Test
	public void detailsOfAPlayerWithoutProfileOptionsShowFirstOptions() {
		// Registering with a no-op listener logs in as xinren; the wait polls isLogin, and his
		// user code is kept before logging in as lisi.
		new RegisterDataMgr((what, a1, a2, obj) -> { }).doRegister("xinren", "abc123", 1);
		waitUntil(() -> GlobalParams.isLogin());
		String code = GlobalParams.getUserCode();
		loginAs("lisi", "123456");
		HomePageActivity home = launchFromLauncher();
		SdkPayServer.setPaidForTest(true);
		// Opens the order for xinren straight from the home page, skipping the lists.
		UIUtils.gotoRequestOrderActivity(home, code, 1);
		RequestOrderActivity order = nextActivity(home, RequestOrderActivity.class);
		waitForPayButton(order).performClick();
		PlayerActivity player = nextStarted(order, PlayerActivity.class);
		assertEquals("xinren", text(player, R.id.nickname_tv));
		// Index 0 of each option table is what a player without profile choices shows.
		assertEquals(player.getString(UserInfoOptions.optionHeight[0]), rowValue(player, R.id.height));
		assertEquals(player.getString(UserInfoOptions.optionInterest[0]), rowValue(player, R.id.hobbies));
	}

	private static View waitForPayButton(Activity order) {
		final View pay = order.findViewById(R.id.pay_btn);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pay.getVisibility() == View.VISIBLE;
			}
		});
		return pay;
	}

	private static <T extends Activity> T nextStarted(final Activity from, Class<T> cls) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the intent queued, so nextActivity can still take
				// it after the poll.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return nextActivity(from, cls);
	}

	private static Callable<Boolean> count(final PlayerAppsAdapter adapter, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() == n;
			}
		};
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The value of a key/value row. */
	private static String rowValue(Activity a, int rowId) {
		// rowId names the row container and item_value_tv is looked up inside it, so rows sharing
		// that inner id do not clash.
		return ((TextView) a.findViewById(rowId).findViewById(R.id.item_value_tv)).getText().toString();
	}
}
