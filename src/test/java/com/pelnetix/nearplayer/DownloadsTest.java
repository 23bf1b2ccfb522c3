/*
 * Drives the app's download flow through its real screens against StubServer, starting from the
 * home list that setUp launches. Each test picks DownloadButtons from the laid-out rows and maps
 * each one back to its UserApp and App. Progress is read from the button labels, from
 * DownloadTaskMgr's task for a package and from AppManagerCenter's state. Saved files are compared
 * byte for byte with a fresh fetch of the same URL. StubServer.holdApks is switched on only while
 * a download must stay partial, and off again before anything waits for a download to end.
 */
package com.pelnetix.nearplayer;

import static com.pelnetix.nearplayer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetix.base.app.download.AppManagerCenter;
import com.pelnetix.base.app.download.DownloadTask;
import com.pelnetix.base.app.download.DownloadTaskMgr;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.device.ClientInfo;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.widgets.TextOkCancelDlg;
import com.pelnetix.nearplayer.activity.DownloadManagerActivity;
import com.pelnetix.nearplayer.activity.HomePageActivity;
import com.pelnetix.nearplayer.datamgr.MyScoreDetailDataMgr;
import com.pelnetix.nearplayer.net.protocol.App;
import com.pelnetix.nearplayer.net.protocol.Score;
import com.pelnetix.nearplayer.net.protocol.UserApp;
import com.pelnetix.nearplayer.service.DownLoadService;
import com.pelnetix.nearplayer.widgets.DownloadButton;
import com.pelnetix.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

/** Downloads from the home list's buttons, the manager, install report, restart and Wi-Fi resume. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	private Application app;
	private HomePageActivity home;
	private ListView players;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		home = AppTestSupport.launchFromLauncher();
		players = (ListView) home.findViewById(R.id.player_lv);
		// The tests need at least two rows of different games, so setUp waits until enough rows
		// with buttons are laid out.
		waitUntil(() -> buttons().size() >= 3);
	}

	@Test
	public void homeListDownloadInstallReportAndManager() throws Exception {
		// Logging in first lets the later score checks find this download credited to this user.
		AppTestSupport.loginAs("wangwu", "654321");
		DownloadButton btn = buttons().get(0);
		UserApp row = rowOf(btn);
		App game = row.getApp();
		String pkg = game.getPkgName();
		assertEquals("安装", btn.getText().toString());

		btn.performClick();
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		// Either in-progress label is accepted right after the click.
		assertTrue(btn.getText().toString().matches("下载中|等待"));
		// The label returning to "安装" is the only signal here that the file is complete.
		waitUntil(() -> "安装".equals(btn.getText().toString()));
		File apk = task(pkg).getApkFile();
		// served() fetches the same URL through the proxy, so the saved APK must equal the
		// server's bytes exactly.
		assertArrayEquals(served(game), Files.readAllBytes(apk.toPath()));

		// Clicking a finished download starts the system installer: a VIEW intent with the APK
		// MIME type on the saved file.
		btn.performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("安装中", btn.getText().toString());

		// the system installs it and tells AppBroadcast, which reports it (2001) with its sharer
		installPackage(pkg, game.getVersionInt());
		// (Robolectric's manifest filters drop the data scheme, so the system's delivery is done by hand)
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
		// Each receiver the app registered for this intent gets it directly, on the test thread.
		for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(added)) {
			r.onReceive(app, added);
		}
		// "启动" appears once the package is installed at the served version.
		waitUntil(() -> "启动".equals(btn.getText().toString()));
		waitUntil(() -> hasScore("下载游戏《" + game.getName() + "》"));
		// Switching to the row's buddy, whose password is "123456", makes hasScore read the
		// sharer's score list.
		AppTestSupport.loginAs(row.getBuddy().getUsername(), "123456");
		waitUntil(() -> hasScore("分享的游戏《" + game.getName() + "》被下载"));

		// a second game is paused by the user: the manager lists both groups
		DownloadButton other = buttonOfOtherGame(pkg);
		String otherPkg = rowOf(other).getApp().getPkgName();
		StubServer.startOnce().holdApks(true);
		other.performClick();
		// Waiting for a nonzero position makes sure the second click pauses a running task rather
		// than one not yet started.
		waitUntil(() -> task(otherPkg).gameDownloadPostion > 0);
		other.performClick();
		StubServer.startOnce().holdApks(false);
		assertEquals("继续", other.getText().toString());
		UIUtils.gotoActivity(DownloadManagerActivity.class);
		// UIUtils.gotoActivity starts the manager from the home activity, so nextActivity looks
		// for the intent there.
		DownloadManagerActivity mgr = AppTestSupport.nextActivity(home, DownloadManagerActivity.class);
		ListView lv = (ListView) mgr.findViewById(R.id.download_game_lv);
		// The two rows are the in-progress group holding the paused game and the finished group
		// holding the installed one.
		assertEquals(2, lv.getAdapter().getCount());
		View loading = lv.getChildAt(0), loaded = lv.getChildAt(1);
		assertEquals("下载中（1）", text(loading, R.id.title_tv));
		assertEquals("已暂停", text(loading, R.id.loadstate_tv));
		assertEquals("继续", text(loading, R.id.load_btn));
		assertEquals("已下载（1）", text(loaded, R.id.title_tv));
		assertEquals("已安装", text(loaded, R.id.loadstate_tv));
		assertEquals("启动", text(loaded, R.id.load_btn));

		// cancel asks first: "取消" keeps the task, "确定" deletes it and its file
		File otherApk = task(otherPkg).getApkFile();
		// Each call reopens the confirm dialog from the row's cancel text, because the previous
		// button click closed it.
		clickDialogButton(mgr, loading, R.id.dlg_cancel_btn);
		assertNotNull(task(otherPkg));
		clickDialogButton(mgr, loading, R.id.dlg_ok_btn);
		// The row count drops only after the deletion reaches the screen, so the task and file
		// checks come after this wait.
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertNull(task(otherPkg));
		assertFalse(otherApk.exists());
		assertEquals("安装", other.getText().toString());
	}

	@Test
	public void pausedDownloadsResumeFromSavedPositionAfterRestartAndOnWifi() throws Exception {
		DownloadButton a = buttons().get(0);
		DownloadButton b = buttonOfOtherGame(rowOf(a).getApp().getPkgName());
		App gameA = rowOf(a).getApp(), gameB = rowOf(b).getApp();
		// Holding keeps both downloads partial: A is paused by the user, and B is left running
		// until the service stops.
		StubServer.startOnce().holdApks(true);
		a.performClick();
		waitUntil(() -> task(gameA.getPkgName()).gameDownloadPostion > 0);
		a.performClick();
		assertEquals("继续", a.getText().toString());
		b.performClick();
		waitUntil(() -> task(gameB.getPkgName()).gameDownloadPostion > 0);
		// the download service stops (the app exits): downloads in progress are interrupted
		Robolectric.buildService(DownLoadService.class).create().destroy();
		StubServer.startOnce().holdApks(false);
		File fileA = task(gameA.getPkgName()).getApkFile(), fileB = task(gameB.getPkgName()).getApkFile();
		// Positions are read only after both files stop growing, so the saved values match what is
		// on disk.
		waitStopped(fileA);
		waitStopped(fileB);
		// mark the saved parts: a resumed download keeps them
		flipFirstByte(fileA);
		flipFirstByte(fileB);

		// restart: the tasks come back from the database with their positions
		AppManagerCenter.init();
		for (File f : new File[] { fileA, fileB }) {
			String pkg = f.getName().replace(".apk", "");
			// The restored position must equal the bytes on disk, and each file must still be
			// partial.
			assertEquals(f.length(), task(pkg).gameDownloadPostion);
			assertTrue(f.length() < 262144);
			// After the restart, both report paused, whether the user paused the download or it
			// was interrupted.
			assertEquals(AppManagerCenter.APP_STATE_PAUSE, AppManagerCenter.getGameAppState(pkg, 0));
		}

		// Wi-Fi comes back: the service continues the interrupted download, not the one the user paused
		ClientInfo.networkType = ClientInfo.NET_MOBILE;
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Clearing the record lets getNextStartedService return only the service the broadcast
		// started.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Intent cont = shadowOf(app).getNextStartedService();
		assertEquals(DownLoadService.ACT_CONTINUE_DOWNLOAD, cont.getIntExtra(DownLoadService.ACTION, 0));
		// Robolectric records the start without running it, so the test builds the service with
		// that intent and delivers the command itself.
		Robolectric.buildService(DownLoadService.class, cont).create().startCommand(0, 1);
		waitUntil(() -> task(gameB.getPkgName()).gameDownloadState == DownloadTask.STATE_DONE);
		// A stays paused, because the continue action resumed only the interrupted download.
		assertEquals(AppManagerCenter.APP_STATE_PAUSE, AppManagerCenter.getGameAppState(gameA.getPkgName(), 0));
		a.performClick();
		waitUntil(() -> task(gameA.getPkgName()).gameDownloadState == DownloadTask.STATE_DONE);

		for (App g : new App[] { gameA, gameB }) {
			byte[] expect = served(g);
			// The expected bytes get the same flip as the saved part, so a match proves the
			// download appended the rest after the kept bytes.
			expect[0] ^= 0xFF;
			assertArrayEquals(expect, Files.readAllBytes(task(g.getPkgName()).getApkFile().toPath()));
		}
	}

	@Test
	public void installedVersionDecidesStartOrUpdate() {
		DownloadButton btn = buttons().get(0);
		App game = rowOf(btn).getApp();
		// Version code one below the served version gives "更新"; an equal version code gives "启动".
		// updateButton re-reads the installed state each time.
		installPackage(game.getPkgName(), game.getVersionInt() - 1);
		btn.updateButton();
		assertEquals("更新", btn.getText().toString());
		installPackage(game.getPkgName(), game.getVersionInt());
		btn.updateButton();
		assertEquals("启动", btn.getText().toString());
	}

	/**
	 * Only the list's current children are searched, so rows that are not laid out give no
	 * buttons.
	 */
	private ArrayList<DownloadButton> buttons() {
		ArrayList<DownloadButton> list = new ArrayList<DownloadButton>();
		for (int i = 0; i < players.getChildCount(); i++) {
			View b = players.getChildAt(i).findViewById(R.id.download_btn);
			if (b != null) {
				list.add((DownloadButton) b);
			}
		}
		return list;
	}

	private UserApp rowOf(View btn) {
		View row = btn;
		// The loop climbs from the button to the list's direct child, whose position maps to the
		// adapter item.
		while (row.getParent() != players) {
			row = (View) row.getParent();
		}
		return (UserApp) players.getItemAtPosition(players.getPositionForView(row));
	}

	private DownloadButton buttonOfOtherGame(String pkg) {
		for (DownloadButton b : buttons()) {
			if (!rowOf(b).getApp().getPkgName().equals(pkg)) {
				return b;
			}
		}
		// Reached when every laid-out row shows the given package.
		throw new AssertionError("no other game");
	}

	private static DownloadTask task(String pkg) {
		return DownloadTaskMgr.getInstance().getTask(pkg);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void installPackage(String pkg, int versionCode) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionCode = versionCode;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	private static void clickDialogButton(DownloadManagerActivity mgr, View row, int buttonId) {
		// Idling after the click lets the dialog fragment be added before the tag lookup; idling
		// after the button press lets its result reach the screen.
		row.findViewById(R.id.cancel_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextOkCancelDlg dlg = (TextOkCancelDlg) mgr.getSupportFragmentManager().findFragmentByTag("dlgMgr");
		dlg.getDialog().findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call sends a fresh score request and waits for its callback. Any callback counts as
	 * done, so a failed request just yields no match and the outer waitUntil asks again.
	 */
	private boolean hasScore(String msg) {
		Boolean[] done = { false };
		MyScoreDetailDataMgr mgr = new MyScoreDetailDataMgr(new AbstractDataManager.OnUiDataMgrListener() {
			@Override
			public void onBack(int what, int arg1, int arg2, Object obj) {
				done[0] = true;
			}
		});
		mgr.doRequestMyScore();
		waitUntil(() -> done[0]);
		for (Score s : mgr.getScores()) {
			if (msg.equals(s.getMsg())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns once two readings taken 200 ms apart are equal.
	 */
	private static void waitStopped(File f) throws Exception {
		long len;
		do {
			len = f.length();
			Thread.sleep(200);
		} while (len != f.length());
	}

	private static void flipFirstByte(File f) throws Exception {
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			int b = raf.read();
			raf.seek(0);
			raf.write(b ^ 0xFF);
		}
	}

	private static byte[] served(App game) throws Exception {
		// URL.openStream follows the http.proxyHost and http.proxyPort settings, so the bytes come
		// from StubServer.
		try (InputStream in = new URL(game.getDownloadUrl()).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
