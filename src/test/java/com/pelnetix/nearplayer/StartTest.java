/*
 * Exercises start-up and the screens around it against StubServer. The first launch shows the
 * intro and later launches skip it; home, About and the version check are covered, as are the app
 * list download, the big picture view and exiting. The server is started once for the class and
 * reset by startServer before each test, which also clears the global user, session and version
 * info. Progress is seen through local store keys, saved files, toasts, and Robolectric's record
 * of started activities and services.
 */
package com.pelnetix.nearplayer;

import static com.pelnetix.nearplayer.AppTestSupport.nextActivity;
import static com.pelnetix.nearplayer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pelnetix.base.app.download.DownloadTaskMgr;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.base.utils.FileUtils;
import com.pelnetix.stub.StubServer;
import com.pelnetix.nearplayer.activity.AboutActivity;
import com.pelnetix.nearplayer.activity.BigImageViewActivity;
import com.pelnetix.nearplayer.activity.HomePageActivity;
import com.pelnetix.nearplayer.activity.MainActivity;
import com.pelnetix.nearplayer.datamgr.AppsListDataMgr;
import com.pelnetix.nearplayer.service.PushService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Start, about and upgrade, big image (the web page: HomeTabsTest), exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The start-up popup title and About's upgrade dialog text must both begin with this text from
	 * the server's version reply.
	 */
	private static final String SEED_TIP = "1.1.0 新版本";

	/** The application's start-up requests go out before @Before: the proxy must be set first. */
	@BeforeClass
	public static void proxy() {
		StubServer.startOnce();
	}

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	private static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pelnetix.nearplayer");
	}

	@Test
	public void launcherShowsIntroOnFirstRunOnlyThenHomeWithFourTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
		ViewPager intro = (ViewPager) main.findViewById(R.id.intro_vp);
		// The enter button stays hidden until the last of the three intro pages is current.
		assertEquals(3, intro.getAdapter().getCount());
		View enter = main.findViewById(R.id.intro_enter_btn);
		assertEquals(View.GONE, enter.getVisibility());
		intro.setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		HomePageActivity home = nextActivity(main, HomePageActivity.class);
		assertTrue(main.isFinishing());
		TabWidget tabs = (TabWidget) home.findViewById(android.R.id.tabs);
		assertEquals(4, tabs.getTabCount());
		String[] labels = { "首页", "同城", "消息", "我的" };
		for (int i = 0; i < 4; i++) {
			assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.btn_tv)).getText());
		}
		// Launching also started PushService.
		assertEquals(PushService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "true".equals(DataStoreUtils.readLocalInfo("app_active"));
			}
		});
		// app list: 1023 -> zip from the file host -> n_apps.cfg -> the list
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return FileUtils.getFromData("n_apps.cfg") != null;
			}
		});

		// Within the same test the first run is already recorded, so a second launch has no intro
		// pager and goes straight to home.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
		assertNull(again.findViewById(R.id.intro_vp));
		nextActivity(again, HomePageActivity.class);
	}

	/** The list's version is recorded only once its file is saved; a broken file is asked for once a start. */
	@Test
	public void appListVersionIsRecordedOnlyWhenItsListIsSaved() {
		final StubServer server = StubServer.startOnce();
		// Version "1" is recorded by the start-up fetch. Waiting for the net pool to go idle makes
		// the fetch count stable before it is read.
		waitUntil(() -> "1".equals(DataStoreUtils.readLocalInfo("app_zip_v")));
		AppTestSupport.waitNetIdle();
		final int fetches = server.appListFetches();

		// a newer list whose file cannot be unpacked: the old version stays for the next start
		server.setAppList(2, true);
		AppsListDataMgr.initApps();
		waitUntil(() -> server.appListFetches() >= fetches + 1);
		AppTestSupport.waitNetIdle();
		assertEquals("1", DataStoreUtils.readLocalInfo("app_zip_v"));

		// no local list: one try, not a loop
		RuntimeEnvironment.getApplication().deleteFile("n_apps.cfg");
		AppsListDataMgr.initApps();
		waitUntil(() -> server.appListFetches() >= fetches + 2);
		AppTestSupport.waitNetIdle();
		// After the pool is idle, exactly one more fetch shows that the missing local list caused
		// a single request and no repeat.
		assertEquals(fetches + 2, server.appListFetches());
		// Deleting the local list also clears the recorded version to an empty string.
		assertEquals("", DataStoreUtils.readLocalInfo("app_zip_v"));

		server.setAppList(2, false);
		AppsListDataMgr.initApps();
		waitUntil(() -> "2".equals(DataStoreUtils.readLocalInfo("app_zip_v")));
	}

	@Test
	public void homeOpensOnTheTabItsIntentSelects() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
				.putExtra(HomePageActivity.FOCUS_ID, HomePageActivity.TAB_MESSAGE_ID);
		// The FOCUS_ID extra selects the tab, and the action bar title follows it.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
		assertEquals(HomePageActivity.TAB_MESSAGE_ID, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals("消息", ((TextView) home.findViewById(R.id.action_bar_title)).getText().toString());
	}

	@Test
	public void homeOffersUpdateAtStartAndUpdateStartsDownload() {
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalParams.versionInfo != null;
			}
		});
		// Advancing the main looper's clock by 1.5 s runs tasks posted with delays up to that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		View content = menu.getContentView();
		assertTrue(((TextView) content.findViewById(R.id.menu_title_tv)).getText().toString().startsWith(SEED_TIP));
		ListView lv = (ListView) content.findViewById(R.id.menu_lv);
		// The first menu item starts a download task for the app's own package.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertNotNull(DownloadTaskMgr.getInstance().getTask(MainApplication.appPkgName));
	}

	private static AboutActivity openAbout(HomePageActivity home) {
		// The About entry is on the settings tab.
		home.focusTab(HomePageActivity.TAB_SETTING_ID);
		home.findViewById(R.id.about).performClick();
		return nextActivity(home, AboutActivity.class);
	}

	@Test
	public void aboutShowsVersionAndCheckOffersUpdate() {
		final AboutActivity about = openAbout(AppTestSupport.launchFromLauncher());
		assertEquals("当前版本：1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		about.findViewById(R.id.btn_check).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return about.getSupportFragmentManager().findFragmentByTag("Upgrade") != null;
			}
		});
		DialogFragment dlg = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("Upgrade");
		TextView contentTv = (TextView) dlg.getDialog().findViewById(R.id.content_tv);
		assertTrue(contentTv.getText().toString().startsWith(SEED_TIP));
		dlg.getDialog().findViewById(R.id.update_btn).performClick();
		assertNotNull(DownloadTaskMgr.getInstance().getTask(MainApplication.appPkgName));
		assertEquals(GlobalParams.versionInfo.getDownloadUrl(),
				DownloadTaskMgr.getInstance().getTask(MainApplication.appPkgName).loadGame.getDownloadUrl());
	}

	@Test
	public void aboutCheckWithoutNewerVersionSaysSo() {
		final AboutActivity about = openAbout(AppTestSupport.launchFromLauncher());
		// With apkVerCode raised to 11, the check finds no newer version: only a toast appears and
		// no "Upgrade" dialog is added.
		GlobalParams.apkVerCode = 11;
		about.findViewById(R.id.btn_check).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(about.getSupportFragmentManager().findFragmentByTag("Upgrade"));
	}

	@Test
	public void pictureOpensBig() {
		// Logging in as zhangsan fills the settings tab with that user's pictures; picture0 opens
		// the first one.
		AppTestSupport.loginAs("zhangsan", "123456");
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		home.focusTab(HomePageActivity.TAB_SETTING_ID);
		home.findViewById(R.id.picture0).performClick();
		BigImageViewActivity big = nextActivity(home, BigImageViewActivity.class);
		assertEquals("http://img.example/pic/u10001_1.jpg", big.getIntent().getStringExtra(BigImageViewActivity.BIGURL));
		final ImageView iv = (ImageView) big.findViewById(R.id.big);
		final String bigFile = FileUtils.getImageCacheFileName("http://img.example/pic/u10001_1.jpg");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The bitmap must have been decoded from the cache file of the big picture's URL.
				return bigFile.equals(shadowOf(((BitmapDrawable) iv.getDrawable()).getBitmap()).getCreatedFromPath());
			}
		});
	}

	@Test
	public void backOnceShowsTipTwiceWithinTwoSecondsClosesEveryScreen() {
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		AboutActivity about = openAbout(home);
		// The first back press only shows a tip. The second, within two seconds, finishes every
		// screen and stops PushService; idling lets the finish reach About.
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertTrue(about.isFinishing());
		assertEquals(PushService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getComponent().getClassName());
	}
}
