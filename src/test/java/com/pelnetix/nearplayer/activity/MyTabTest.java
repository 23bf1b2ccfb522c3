/*
 * Checks the My tab and the screens it opens as seeded users, against the test server. It covers
 * the logged-out panel, the lottery join and logout, the personal info page with job editing,
 * picture upload and the location switch, and the display of out-of-range option values. It also
 * covers check-in and activation codes on the score screen, and the friends list. myTab, text and
 * rowValue read views by id, and profile and waitToast come from LoginRegisterTest.
 */
package com.pelnetix.nearplayer.activity;

import static com.pelnetix.nearplayer.AppTestSupport.loginAs;
import static com.pelnetix.nearplayer.AppTestSupport.nextActivity;
import static com.pelnetix.nearplayer.AppTestSupport.waitUntil;
import static com.pelnetix.nearplayer.activity.LoginRegisterTest.profile;
import static com.pelnetix.nearplayer.activity.LoginRegisterTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.nearplayer.AppTestSupport;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.datamgr.CheckInDataMgr;
import com.pelnetix.nearplayer.datamgr.NearPlayerDataMgr;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** My tab with lottery and logout, personal info, my score, my friends. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	static View myTab(HomePageActivity home) {
		TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(HomePageActivity.TAB_HOME_ID);
		// TabHost ignores a switch to the tab already shown, so going to the home tab first makes
		// this a real change each time.
		tabs.setCurrentTab(HomePageActivity.TAB_SETTING_ID);
		return tabs.getCurrentView();
	}

	static String text(View root, int id) {
		// Returns the text of the TextView with the given id under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String rowValue(View root, int rowId) {
		// Every info row shows its value in its own item_value_tv.
		return text(root.findViewById(rowId), R.id.item_value_tv);
	}

	@Test
	public void myTabAsksLoginThenShowsUserJoinsLotteryOnceAndLogsOut() {
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		final View page = myTab(home);
		assertEquals(View.VISIBLE, page.findViewById(R.id.user_login).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.btn_logout).getVisibility());
		// The lottery panel shows up even while logged out, once its data has loaded.
		waitUntil(() -> page.findViewById(R.id.user_lottery).getVisibility() == View.VISIBLE);
		page.findViewById(R.id.lottery_btn).performClick();
		// Joining while logged out only shows a toast.
		assertEquals(home.getString(R.string.lottery_toast_notlogin), ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.mylogin_login_btn).performClick();
		nextActivity(home, LoginActivity.class);

		loginAs("zhangsan", "123456");
		// Switches tabs again after login; the same page view is checked, now showing the user.
		myTab(home);
		assertEquals(View.GONE, page.findViewById(R.id.user_login).getVisibility());
		assertEquals("张三", text(page, R.id.nickname_tv));
		int score = GlobalParams.getUser().getScore();
		assertTrue(score > 0);
		// wan_b formats the user's score, which must be positive for seed user zhangsan.
		assertEquals(home.getString(R.string.wan_b, score), text(page, R.id.myscore_tv));
		assertEquals(View.VISIBLE, page.findViewById(R.id.picture1).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.picture2).getVisibility());

		// the page reloads the lottery with each profile reply; a reply sent before the join would
		// show it unjoined again
		AppTestSupport.waitNetIdle();
		page.findViewById(R.id.lottery_btn).performClick();
		waitToast("报名成功");
		// After a join the button shows the applied text.
		assertEquals(home.getString(R.string.lottery_applyed), text(page, R.id.lottery_btn));
		page.findViewById(R.id.lottery_btn).performClick();
		// A second join in the same period is refused by the server.
		waitToast("您已经参加过本期抽奖");

		page.findViewById(R.id.btn_logout).performClick();
		assertFalse(GlobalParams.isLogin());
		// Logging out clears the stored password and brings back the login panel.
		assertEquals("", DataStoreUtils.readLocalInfo("login_pwd"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.user_login).getVisibility());
	}

	@Test
	public void personalInfoShowsOptionsEditsJobUploadsPictureAndHidesLocation() throws Exception {
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		loginAs("zhangsan", "123456");
		myTab(home).findViewById(R.id.personalmsg).performClick();
		PersonalActivity personal = nextActivity(home, PersonalActivity.class);
		View root = personal.getWindow().getDecorView();
		// The seeded profile's birthday, job, height and interest as they are shown in the rows.
		assertEquals("2002-03-15", rowValue(root, R.id.birthday));
		assertEquals(personal.getString(R.string.opt_staff), rowValue(root, R.id.job));
		assertEquals(personal.getString(R.string.opt_height_4), rowValue(root, R.id.height));
		assertEquals(personal.getString(R.string.opt_interest_net), rowValue(root, R.id.hobbies));

		root.findViewById(R.id.job).performClick();
		Activity job = nextActivity(personal, JobOptionsActivity.class);
		((AdapterView<?>) job.findViewById(R.id.option_lv)).performItemClick(null, 0, 0);
		// Option position 0 stores job 1, which the server then holds.
		assertTrue(job.isFinishing());
		waitUntil(() -> profile("u10001").getJob() == 1);

		// a picked picture is uploaded, then the profile holds it and the panel shows it
		root.findViewById(R.id.upload).performClick();
		Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Answers the upload's picker request with a 300x400 JPEG written to the cache.
		shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		waitUntil(() -> root.findViewById(R.id.picture2).getVisibility() == View.VISIBLE);
		// After the upload the profile's images string holds three entries separated by
		// semicolons.
		assertEquals(3, profile("u10001").getImages().split(";").length);

		// location switch off: 1033, "lbs" = "false", and others' nearby list lacks the user
		((ToggleButton) root.findViewById(R.id.lbs_btn)).setChecked(false);
		waitUntil(() -> "false".equals(DataStoreUtils.readLocalInfo("lbs")));
		loginAs("lisi", "123456");
		// The listener ignores its callbacks; the list is read from the data manager by polling.
		final NearPlayerDataMgr near = new NearPlayerDataMgr((w, a1, a2, o) -> { });
		near.refreshNearPlayer();
		waitUntil(() -> near.getPlayers().size() > 0);
		for (UserApp p : near.getPlayers()) {
			// No nearby player may be u10001 once its location is switched off.
			assertFalse("u10001".equals(p.getBuddy().getUserCode()));
		}
	}

	@Test
	public void personalInfoClampsOptionsOutOfRange() {
		loginAs("lisi", "123456");
		User u = GlobalParams.getUser();
		u.setJob(0);
		u.setHeight(99);
		// Job 0 is below the options, height 99 above them, and income -3 negative.
		u.setIncome(-3);
		// The activity is built straight from the cached user, without the launcher.
		View root = Robolectric.buildActivity(PersonalActivity.class).setup().get().getWindow().getDecorView();
		assertEquals(root.getContext().getString(R.string.opt_student), rowValue(root, R.id.job));
		assertEquals(root.getContext().getString(R.string.opt_height_6), rowValue(root, R.id.height));
		assertEquals(root.getContext().getString(R.string.opt_incoming1), rowValue(root, R.id.income));
	}

	@Test
	public void myScoreListsChecksInOnceAndConsumesActiveCodes() {
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		loginAs("zhangsan", "123456");
		final int before = GlobalParams.getUser().getScore();
		// The home screen's left button opens the score screen.
		home.findViewById(R.id.left_btn).performClick();
		MyScoreActivity myScore = nextActivity(home, MyScoreActivity.class);
		ListView lv = (ListView) myScore.findViewById(R.id.myscore_lv);
		final android.widget.ListAdapter scores = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// The seeded history has three score records.
		waitUntil(() -> scores.getCount() == 3);

		myScore.findViewById(R.id.checkin_btn).performClick();
		waitToast(myScore.getString(R.string.checkin_success, 5));
		waitUntil(() -> scores.getCount() == 4);
		// A check-in adds 5 points and one record.
		assertEquals(before + 5, GlobalParams.getUser().getScore());

		// a second check-in the same day is refused (402): already checked
		final Object[] second = new Object[2];
		// The second check-in goes straight through the data manager, so the reply's message code
		// can be read.
		new CheckInDataMgr((w, a1, a2, o) -> { second[0] = w; second[1] = o; }).doCheckIn();
		waitUntil(() -> second[0] != null);
		assertEquals(DataMgrMessages.MSG_CHECKIN_DONE, second[0]);

		((EditText) myScore.findViewById(R.id.code_et)).setText("NOSUCH");
		myScore.findViewById(R.id.checkcode_btn).performClick();
		// An unknown code is refused with a toast.
		waitToast("激活码无效");
		((EditText) myScore.findViewById(R.id.code_et)).setText("NP50");
		myScore.findViewById(R.id.checkcode_btn).performClick();
		waitToast(myScore.getString(R.string.check_code_success, 50));
		// Trace: NP50 adds 50 on top of the earlier 5, giving before + 55.
		assertEquals(before + 55, GlobalParams.getUser().getScore());
		assertEquals(myScore.getString(R.string.wan_b, before + 55), text(myScore.getWindow().getDecorView(), R.id.myscore_tv));
	}

	@Test
	public void myFriendsListsTheUsersPaidFor() {
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		// wangwu's password differs from the other seed users'.
		loginAs("wangwu", "654321");
		myTab(home).findViewById(R.id.friends).performClick();
		MyFriendsActivity friends = nextActivity(home, MyFriendsActivity.class);
		ListView lv = (ListView) friends.findViewById(R.id.my_friends_lv);
		final android.widget.ListAdapter list = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		waitUntil(() -> list.getCount() == 2);
		String names = ((User) list.getItem(0)).getNickname() + ((User) list.getItem(1)).getNickname();
		// Concatenating the names checks both friends whatever their order.
		assertTrue(names.contains("小美") && names.contains("李四"));
		lv.performItemClick(null, 1, 1);
		Intent open = shadowOf(friends).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
		// List position 1 maps to adapter item 0, since one header row precedes the items. The
		// friend is passed to PlayerActivity as a serializable player extra.
		assertEquals(((User) list.getItem(0)).getUserCode(), ((User) open.getSerializableExtra("player")).getUserCode());
	}
}
