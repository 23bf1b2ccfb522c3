/*
 * Drives the chat feature end to end through Robolectric against the test server started before
 * each test. In the first test one user sends text, emoji and a picture. The push service's alarm
 * is then fired as the other user, and that user's notification, tab badge, dialog list and chat
 * screen are checked. A second test covers the logged-out messages tab, empty sends, quick phrases
 * and refused sends, and a third checks emoji parsing alone. The helpers share the application
 * field; openChat reads the next activity started by the given activity, so the step that opens a
 * chat must come just before it.
 */
package com.pelnetix.nearplayer.activity;

import static com.pelnetix.nearplayer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelnetix.base.database.MessageSQHelper;
import com.pelnetix.base.database.UserMsg;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.widgets.emoji.EmojiHelper;
import com.pelnetix.nearplayer.AppTestSupport;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.adapter.ChatAdapter;
import com.pelnetix.nearplayer.adapter.MessageAdapter;
import com.pelnetix.nearplayer.datamgr.DialogListDataMgr;
import com.pelnetix.nearplayer.net.protocol.Dialog;
import com.pelnetix.nearplayer.net.protocol.resp.DialogListResp;
import com.pelnetix.nearplayer.service.PushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

/** Messages tab, chat and push polling, between seed users zhangsan (A) and lisi (B). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * User codes of the two seed users. B_CODE opens A's chat with B, and A_CODE picks A's dialog
	 * out of the server's list in serverUnreadFrom.
	 */
	private static final String A_CODE = "u10001", B_CODE = "u10002";

	/**
	 * Supplies system services, the cache directory, the message database helper and the queue of
	 * started services to the tests and helpers.
	 */
	private Application app;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// Taken after the server is started, and reused by every helper in the test.
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void aSendsTextAndPictureThenBIsNotifiedListsAndReads() throws Exception {
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		// Takes the PushService start intent out of the services the launch queued; it is kept to
		// build the service again once B is logged in.
		Intent pushStart = startedService(PushService.class);

		// A opens the chat with B (as PlayerActivity's chat button does)
		login("zhangsan");
		// The two numbers are passed as the app's own chat button passes them. The start request
		// is read next by openChat from home's queue of started activities.
		UIUtils.gotoChatActivity(B_CODE, "李四", null, 2, 21);
		ActivityController<ChatActivity> chatA = openChat(home);
		ChatActivity chat = chatA.get();
		// Waits for the empty history and a short settling time, so the adapter counts below start
		// from zero.
		waitForFirstLoad(chat);
		EditText input = (EditText) chat.findViewById(R.id.et_input);
		input.setText("你好");
		// Puts the cursor after the two characters already typed, so the emoji codes are inserted
		// at the end.
		input.setSelection(2);
		chat.findViewById(R.id.btn_emoji).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ly_emoji).getVisibility());
		final ViewPager pager = (ViewPager) chat.findViewById(R.id.view_pager);
		// The emoji pager has two pages. On the first page of 21 cells, cell 20 is the delete key.
		assertEquals(2, pager.getAdapter().getCount());
		waitUntil(() -> pager.getChildCount() > 0);
		GridView firstPage = (GridView) pager.getChildAt(0);
		assertEquals(21, firstPage.getAdapter().getCount());
		clickCell(firstPage, 12); // [13]
		clickCell(firstPage, 0); // [1]
		// Trace: after [13] and [1] the text is 你好[13][1]; delete drops the whole four-character
		// [1] token, not just its closing bracket.
		clickCell(firstPage, 20); // delete removes the whole [1]
		assertEquals("你好[13]", input.getText().toString());
		// 你好[13] has length 6, two characters plus the four-character code, so the span search
		// over 0..6 covers all the text and finds only the image for [13].
		assertEquals(1, ((Spanned) input.getText()).getSpans(0, 6, ImageSpan.class).length);
		chat.findViewById(R.id.btn_send).performClick();
		final ChatAdapter adapterA = chatAdapter(chat);
		// A positive serverid shows the server accepted the message. The refused sends in the
		// second test end with serverid -1 instead.
		waitUntil(() -> adapterA.getCount() == 1 && adapterA.getLastMsg().serverid > 0);

		// picture: pick -> thumbnail -> upload -> picture message
		pickPicture(chat);
		// The picture becomes the second message, and its content is the uploaded image's URL.
		waitUntil(() -> adapterA.getCount() == 2 && adapterA.getLastMsg().serverid > 0);
		String picUrl = adapterA.getLastMsg().content;
		assertTrue(picUrl, picUrl.startsWith("http://img.example/"));
		// Fetches the URL to prove the upload is really served; a read result of at least 0 means
		// at least one byte came back.
		InputStream served = new URL(picUrl).openStream();
		assertTrue(served.read() >= 0);
		served.close();
		// A's chat screen is taken down before the user is switched.
		chatA.pause().stop().destroy();

		// B logs in; the push service's alarm polls the dialog list
		MessageSQHelper.getHelper(app).close();
		login("lisi");
		// Builds the service from the saved start intent and runs its start command. The alarm
		// fired below is the next one scheduled, so startCommand must run first.
		PushService push = Robolectric.buildService(PushService.class, pushStart).create().startCommand(0, 1).get();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, HomePageActivity.class);
		// Makes the activity manager the service reads report HomePageActivity as the top task.
		shadowOf((ActivityManager) push.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		AlarmManager am = (AlarmManager) push.getSystemService(Context.ALARM_SERVICE);
		shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both of A's messages must end up in a single notification.
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("张三", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The notification opens MainActivity rather than the chat itself.
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
		final TextView badge = (TextView) tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.count_tv);
		// The badge on the third tab (index 2) counts A's text and picture, giving 2.
		waitUntil(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));

		// messages tab lists A with the unread count
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		final ListView lv = (ListView) home.findViewById(R.id.pull_refresh_lv);
		// A ListView wraps its adapter once header or footer views are added, so the
		// MessageAdapter is unwrapped.
		final MessageAdapter msgAdapter = (MessageAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		waitUntil(() -> msgAdapter.getCount() == 1);
		// Builds the row straight from the adapter, so the check does not depend on the row being
		// laid out on screen.
		View row = msgAdapter.getView(0, null, lv);
		assertEquals("张三", ((TextView) row.findViewById(R.id.msg_name_tv)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.msg_unread_tv)).getText().toString());

		// opening the chat shows both messages in order, clears the badge, the notification and the server's count
		lv.performItemClick(null, 1, 0);
		// The row click starts the chat from home, so openChat reads it from home's queue.
		ActivityController<ChatActivity> chatB = openChat(home);
		final ChatAdapter adapterB = chatAdapter(chatB.get());
		waitUntil(() -> adapterB.getCount() == 2);
		UserMsg first = (UserMsg) adapterB.getItem(0), second = (UserMsg) adapterB.getItem(1);
		assertEquals("你好[13]", first.content);
		// Seen from B, the text A sent counts as received.
		assertEquals(UserMsg.RECEIVE, first.srType);
		assertEquals(UserMsg.PIC, second.contentType);
		assertEquals(picUrl, second.content);
		waitUntil(() -> badge.getVisibility() != View.VISIBLE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		// Each poll asks the server for the dialog list again, until A's dialog reports no new
		// messages.
		waitUntil(() -> serverUnreadFrom(A_CODE) == 0);
		chatB.pause().stop().destroy();
	}

	@Test
	public void loggedOutTabAsksLoginEmptyTextSendsNothingQuickPhraseFillsRefusedSendIsMarked() throws Exception {
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		// logged out, the messages tab offers the login
		((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
		View notLogin = home.findViewById(R.id.not_login_rl);
		assertEquals(View.VISIBLE, notLogin.getVisibility());
		notLogin.performClick();
		// The not-logged-in panel starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		login("zhangsan");
		// u99999 is a code the server does not know, so every send to it is refused.
		UIUtils.gotoChatActivity("u99999", "路人", null, 1, 20);
		ChatActivity chat = openChat(home).get();
		waitForFirstLoad(chat);
		final ChatAdapter adapter = chatAdapter(chat);
		chat.findViewById(R.id.btn_send).performClick();
		// Sending with empty input adds nothing to the list.
		assertEquals(0, adapter.getCount());

		chat.findViewById(R.id.btn_quick).performClick();
		// Waits both for the dialog and for its quick-phrase views, because the latest dialog can
		// be null or have no content yet.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.chat_quick_2) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.chat_quick_2).performClick();
		TextView input = (TextView) chat.findViewById(R.id.et_input);
		assertEquals(chat.getString(R.string.chat_quick_2), input.getText().toString());

		chat.findViewById(R.id.btn_send).performClick();
		// A refused message stays in the list, marked by serverid -1.
		waitUntil(() -> adapter.getCount() == 1 && adapter.getLastMsg().serverid == -1);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		final ListView list = (ListView) chat.findViewById(R.id.chat_list);
		// The visible send-status view on the single row is how the list marks the failed send.
		waitUntil(() -> list.getChildCount() == 1
				&& list.getChildAt(0).findViewById(R.id.chat_send_status).getVisibility() == View.VISIBLE);

		// a picture whose upload fails (no network) is marked and kept too
		String proxyPort = System.getProperty("http.proxyPort");
		// Points the HTTP proxy at port 1 so the upload connection fails. The saved port is put
		// back only after the failed picture shows up.
		System.setProperty("http.proxyPort", "1");
		pickPicture(chat);
		waitUntil(() -> adapter.getCount() == 2 && adapter.getLastMsg().serverid == -1);
		System.setProperty("http.proxyPort", proxyPort);
		// Both failed messages are also stored in the local database under the buddy's code.
		waitUntil(() -> MessageSQHelper.getHelper(app).getUserMsgDao().queryForEq("usercode", "u99999").size() == 2);

		// the title opens the buddy's apps page under the name the chat was opened with
		chat.findViewById(R.id.action_bar_title).performClick();
		// The title opens PlayerAppsActivity with the nickname passed when the chat was opened,
		// 路人.
		PlayerAppsActivity apps = AppTestSupport.nextActivity(chat, PlayerAppsActivity.class);
		assertEquals("路人", ((TextView) apps.findViewById(R.id.nickname_tv)).getText().toString());
	}

	@Test
	public void emojiCodesTurnIntoImagesOnlyWhenKnown() {
		// Trace: 嗨 sits at 0 and [13] spans 1 to 4, so its image span runs from 1 to 5 (end
		// exclusive). [99] gets no image, and the visible text keeps both codes unchanged.
		Spanned text = EmojiHelper.showEmoji("嗨[13]看[99]");
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(1, text.getSpanStart(spans[0]));
		assertEquals(5, text.getSpanEnd(spans[0]));
		assertEquals("嗨[13]看[99]", text.toString());
		// A null input yields an empty text instead of failing.
		assertEquals("", EmojiHelper.showEmoji(null).toString());
	}

	private void login(String name) {
		// Both seed users in this test share the password 123456.
		AppTestSupport.loginAs(name, "123456");
		// a database left open by an earlier user is closed, as logout does
		MessageSQHelper.getHelper(app).close();
	}

	/** The picture button, answered by the picker with a fresh 600x800 JPEG. */
	private void pickPicture(ChatActivity chat) throws Exception {
		chat.findViewById(R.id.btn_pic).performClick();
		// The picture button must start a content picker for a result; that request is answered
		// below.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picked = new File(app.getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picked);
		// Writes a 600x800 bitmap as a quality-90 JPEG into the cache file that the picker result
		// points to.
		Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Delivers the file URI as a successful picker result to the request the button made.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
	}

	private ActivityController<ChatActivity> openChat(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		// setup() runs the Robolectric lifecycle through resume and makes the activity visible.
		return Robolectric.buildActivity(ChatActivity.class, next).setup();
	}

	/** An empty chat shows the notice once its history is loaded; the server's list lands just after. */
	private static void waitForFirstLoad(final ChatActivity chat) {
		waitUntil(() -> chat.findViewById(R.id.chat_notice).getVisibility() == View.VISIBLE);
		// Adds 500,000,000 ns, that is 500 ms, after the notice appears, so the server's list can
		// arrive before the test acts.
		final long settled = System.nanoTime() + 500000000L;
		waitUntil(() -> System.nanoTime() > settled);
	}

	private static ChatAdapter chatAdapter(ChatActivity chat) {
		return (ChatAdapter) ((ListView) chat.findViewById(R.id.chat_list)).getAdapter();
	}

	private static void clickCell(GridView grid, int position) {
		// Builds the cell view from the adapter and passes the position as both position and id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/**
	 * Drains the queue of started services until one matches cls; the ones that don't match are
	 * thrown away. An AssertionError is raised when none matches.
	 */
	private Intent startedService(Class<?> cls) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (cls.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError(cls.getSimpleName() + " was not started");
	}

	private int serverUnreadFrom(String buddy) {
		// A one-element array lets the anonymous listener hand the reply back to this method.
		final Object[] result = new Object[1];
		new DialogListDataMgr(new AbstractDataManager.OnUiDataMgrListener() {
			@Override
			public void onBack(int what, int arg1, int arg2, Object obj) {
				result[0] = obj;
			}
		}).getDialogList();
		waitUntil(() -> result[0] != null);
		for (Dialog d : ((DialogListResp) result[0]).getDialogList()) {
			if (buddy.equals(d.getUserCodeBuddy())) {
				return d.getMsgNewCount();
			}
		}
		// Returns 0 when the list has no dialog with the buddy, the same as a dialog with no new
		// messages.
		return 0;
	}
}
