/*
 * Exercises login and registration through the activities against the test server. The login test
 * checks a field rejected on the device, a server error, a login through the keyboard's done
 * action, the remembered credentials and the automatic login from the launcher. The register test
 * tries a taken name, then registers, walks the profile steps and reads the profile back from the
 * server. openLogin, type, waitToast and profile are package-level helpers; MyTabTest imports
 * waitToast and profile.
 */
package com.pelnetix.nearplayer.activity;

import static com.pelnetix.nearplayer.AppTestSupport.nextActivity;
import static com.pelnetix.nearplayer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.uiutils.UserInfoOptions;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.nearplayer.AppTestSupport;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.datamgr.UserProfileDataMgr;
import com.pelnetix.nearplayer.net.protocol.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login, auto-login, registration and the profile steps. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	/** Not logged in, the home screen's title opens the login screen. */
	static LoginActivity openLogin(HomePageActivity home) {
		home.findViewById(R.id.action_bar_title).performClick();
		// nextActivity returns the activity the title click started from home.
		return nextActivity(home, LoginActivity.class);
	}

	static void type(Activity a, int nameId, String name, int pwdId, String pwd) {
		((EditText) a.findViewById(nameId)).setText(name);
		((EditText) a.findViewById(pwdId)).setText(pwd);
	}

	static void waitToast(final String text) {
		// Polls until the latest toast has exactly this text; toasts raised by server replies
		// arrive asynchronously.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static User profile(String userCode) {
		final Object[] got = new Object[1];
		// The lambda stores the reply object, which is polled until it is not null and then cast
		// to User. Each call sends a fresh request.
		new UserProfileDataMgr((what, a1, a2, obj) -> got[0] = obj).doGetUserProfile(userCode);
		waitUntil(() -> got[0] != null);
		return (User) got[0];
	}

	@Test
	public void loginChecksFieldsShowsServerErrorRemembersAndAutoLogsIn() {
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		LoginActivity login = openLogin(home);

		type(login, R.id.login_username_et, "z", R.id.login_pwd_et, "123456");
		login.findViewById(R.id.login_btn).performClick();
		// A one-character name is refused at once on the device, so the toast is already there
		// without waiting.
		assertEquals(login.getString(R.string.login_toast_uname_input_error), ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_username_et, "zhangsan", R.id.login_pwd_et, "wrong");
		login.findViewById(R.id.login_btn).performClick();
		// A wrong password is refused by the server, so the toast comes asynchronously and no
		// login is recorded.
		waitToast("用户名或密码错误");
		assertFalse(GlobalParams.isLogin());

		type(login, R.id.login_username_et, "zhangsan", R.id.login_pwd_et, "123456");
		((EditText) login.findViewById(R.id.login_pwd_et)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitUntil(() -> login.isFinishing());
		assertEquals("u10001", GlobalParams.getUserCode());

		// restart: name remembered, saved password filled in and used
		GlobalParams.user = null;
		// Clearing the user and session mimics a restart while keeping what was stored on the
		// device.
		GlobalParams.session = null;
		LoginActivity again = openLogin(home);
		assertEquals("zhangsan", ((EditText) again.findViewById(R.id.login_username_et)).getText().toString());
		String filled = ((EditText) again.findViewById(R.id.login_pwd_et)).getText().toString();
		// The field holds a non-empty value other than the plain password, and the login below
		// still succeeds with it.
		assertTrue(filled.length() > 0 && !filled.equals("123456"));
		again.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> again.isFinishing());
		assertEquals("u10001", GlobalParams.getUserCode());

		// restart from the launcher logs in by itself
		GlobalParams.user = null;
		GlobalParams.session = null;
		// A fresh launch logs in on its own from the stored credentials, with no screen touched.
		AppTestSupport.launchFromLauncher();
		waitUntil(() -> GlobalParams.isLogin());
		assertEquals("zhangsan", GlobalParams.getUser().getUsername());
	}

	@Test
	public void registerWalksTheStepsAndTheProfileReachesTheServer() {
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		LoginActivity login = openLogin(home);
		login.findViewById(R.id.goto_register_btn).performClick();
		RegisterOptionActivity reg = nextActivity(login, RegisterOptionActivity.class);

		type(reg, R.id.reg_username_et, "lisi", R.id.reg_pwd_et, "abc123");
		reg.findViewById(R.id.reg_btn).performClick();
		// lisi already exists, so the server refuses the name.
		waitToast("用户名已被注册");

		type(reg, R.id.reg_username_et, "xinren", R.id.reg_pwd_et, "abc123");
		reg.findViewById(R.id.reg_female_rb).performClick();
		reg.findViewById(R.id.reg_btn).performClick();
		waitUntil(() -> reg.isFinishing());
		// Choosing female stores sex 2 on the registered user.
		assertEquals(2, GlobalParams.getUser().getSex());

		UserAgeActivity age = nextActivity(reg, UserAgeActivity.class);
		((DatePicker) age.findViewById(R.id.data_picker)).updateDate(1999, 4, 20);
		age.findViewById(R.id.right_btn).performClick();
		Activity step = nextActivity(age, JobOptionsActivity.class);
		// Each step stores the chosen position plus one: job position 2 gives 3, height 3 gives 4,
		// income 1 gives 2, and interest 4 gives 5.
		step = choose(step, R.id.option_lv, 2, HeightOptionsActvity.class);
		step = choose(step, R.id.option_lv, 3, IncomingOptionsActvity.class);
		step = choose(step, R.id.option_lv, 1, InterestOptionsActvity.class);
		((AdapterView<?>) step.findViewById(R.id.option_gv)).performItemClick(null, 4, 4);
		assertTrue(step.isFinishing());

		String code = GlobalParams.getUserCode();
		// Interest is saved last, so once it reads 5 the earlier steps have reached the server as
		// well.
		waitUntil(() -> profile(code).getIntrest() == 5);
		User u = profile(code);
		assertEquals("1999-05-20", u.getBirthday());
		assertEquals(3, u.getJob());
		assertEquals(4, u.getHeight());
		assertEquals(2, u.getIncome());

		// "skip" moves on without changing the step's value
		UIUtils.gotoModifyUserInfo(UserInfoOptions.INFO_TYPE_HEIGHT, true);
		Activity height = nextActivity(step, HeightOptionsActvity.class);
		// The right button on this step skips it and goes on to the income step.
		height.findViewById(R.id.right_btn).performClick();
		nextActivity(height, IncomingOptionsActvity.class);
		assertEquals(4, GlobalParams.getUser().getHeight());

		// logging out and in again with the new name
		GlobalParams.logout();
		// Logging out clears the stored password to an empty string.
		assertEquals("", DataStoreUtils.readLocalInfo("login_pwd"));
		AppTestSupport.loginAs("xinren", "abc123");
		// The new name logs in to the same user code that registration gave.
		assertEquals(code, GlobalParams.getUserCode());
	}

	private static Activity choose(Activity step, int listId, int position, Class<? extends Activity> next) {
		((AdapterView<?>) step.findViewById(listId)).performItemClick(null, position, position);
		// Picking an option finishes the step; the next step's activity is then returned.
		assertTrue(step.isFinishing());
		return nextActivity(step, next);
	}
}
