package com.pelnetix.nearplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.nearplayer.activity.HomePageActivity;
import com.pelnetix.nearplayer.activity.MainActivity;
import com.pelnetix.nearplayer.datamgr.LoginDataMgr;
import com.pelnetix.nearplayer.net.LoginNet;
import com.pelnetix.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Shared test support: stand-in server, start from the launcher, waiting on the main looper. */
public class AppTestSupport {

	/** Device position given to the location stand-in. */
	public static final double LATITUDE = 39.9042;
	public static final double LONGITUDE = 116.4074;

	/** Starts the stand-in server once, resets it to its seed, points the app's hosts at it. */
	public static void startServer() {
		// The server is shared by all tests. reset() brings back its seed data so one test's
		// changes do not reach the next.
		StubServer server = StubServer.startOnce().reset();
		// All HTTP goes through this proxy, so hosts such as img.example reach the stub without
		// name lookup.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// These statics outlive a single test. They are cleared so each test starts logged out,
		// with no version info and no home screen.
		GlobalParams.user = null;
		GlobalParams.session = null;
		GlobalParams.versionInfo = null;
		HomePageActivity.homePageActivity = null;
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Both providers are enabled with the same fix, so whichever one the app asks gives
		// LATITUDE/LONGITUDE.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			Location location = new Location(provider);
			location.setLatitude(LATITUDE);
			location.setLongitude(LONGITUDE);
			location.setTime(System.currentTimeMillis());
			shadowOf(lm).setProviderEnabled(provider, true);
			shadowOf(lm).setLastKnownLocation(provider, location);
		}
	}

	/** Launcher intent -> MainActivity (intro pages on the first run) -> HomePageActivity. */
	public static HomePageActivity launchFromLauncher() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("no launcher activity", launch);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ViewPager intro = (ViewPager) main.findViewById(R.id.intro_vp);
		// intro_vp exists only on the first run. Jumping to the last page without animation and
		// idling lets the enter button show before it is clicked.
		if (intro != null) {
			intro.setCurrentItem(intro.getAdapter().getCount() - 1, false);
			shadowOf(Looper.getMainLooper()).idle();
			main.findViewById(R.id.intro_enter_btn).performClick();
		}
		HomePageActivity home = nextActivity(main, HomePageActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** Runs the main looper's due tasks and sleeps until cond holds; fails after 15 s. */
	public static void waitUntil(Callable<Boolean> cond) {
		// 15 s is 15,000,000,000 ns. nanoTime is used because it does not jump with the wall
		// clock.
		long end = System.nanoTime() + 15000000000L;
		try {
			while (true) {
				// Runs the looper before each check, so replies that worker threads posted to the
				// main thread are handled first.
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(cond.call())) {
					return;
				}
				if (System.nanoTime() > end) {
					fail("condition not met within 15 s");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// Only checked exceptions from cond get here. fail() throws an Error, which passes
			// through unchanged.
			throw new AssertionError(e);
		}
	}

	/** Waits until no request of the app's net pool is running and its replies have reached the screen. */
	public static void waitNetIdle() {
		final ThreadPoolExecutor pool;
		try {
			// netPool is a private static field read by name. Renaming it breaks every caller of
			// this method.
			Field f = AbstractNetSource.class.getDeclaredField("netPool");
			f.setAccessible(true);
			pool = (ThreadPoolExecutor) f.get(null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		final int[] quiet = new int[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Needs three polls in a row, at least 40 ms apart, with no active thread. A
				// single zero can fall between one reply and the next request it triggers.
				quiet[0] = pool.getActiveCount() == 0 ? quiet[0] + 1 : 0;
				return quiet[0] >= 3;
			}
		});
	}

	/** Takes the next activity started from `from`, checks its class and creates it with that intent. */
	public static <T extends Activity> T nextActivity(Activity from, Class<T> cls) {
		// Taking the intent removes it, so each started activity can be taken only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Logs in through the app's LoginDataMgr and waits for the answer. */
	public static void loginAs(String name, String plainPassword) {
		// result[0] holds the message code and result[1] the object. An array is used because the
		// listener can only capture final locals.
		final Object[] result = new Object[2];
		new LoginDataMgr(new AbstractDataManager.OnUiDataMgrListener() {
			@Override
			public void onBack(int what, int arg1, int arg2, Object obj) {
				result[0] = what;
				result[1] = obj;
			}
		}).doLogin(name, plainPassword, LoginNet.LOGIN_TYPE_USER);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result[0] != null;
			}
		});
		assertEquals("login failed: " + result[1], DataMgrMessages.MSG_LOGIN_SUCCESS, result[0]);
	}
}
