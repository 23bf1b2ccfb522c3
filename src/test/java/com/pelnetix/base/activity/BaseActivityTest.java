/*
 * Checks, on two screens built by Robolectric, that showWaiting makes the waiting overlay visible
 * whether the screen asked for it before or after setting its content view. It also checks that
 * the overlay sits over the list but not beside the action bar, that hideWaiting hides it, and
 * that a rightward swipe finishes the screen. A test server is started and a user logged in first
 * so the screens can load.
 */
package com.pelnetix.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelnetix.nearplayer.AppTestSupport;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.activity.MyFriendsActivity;
import com.pelnetix.nearplayer.activity.SearchPlayerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The waiting view and the swipe back of the base screens. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private static View waitingView(RootActivity activity) {
		// The overlay is taken to be the parent of the progress bar with id waiting_pb.
		return (View) activity.findViewById(R.id.waiting_pb).getParent();
	}

	@Test
	public void waitingViewCoversContentWhateverTheCallOrderAndSwipeRightGoesBack() {
		AppTestSupport.startServer();
		AppTestSupport.loginAs("zhangsan", "123456");
		// asked for before setContentView
		SearchPlayerListActivity search = Robolectric.buildActivity(SearchPlayerListActivity.class)
				.setup().get();
		search.showWaiting();
		assertEquals(View.VISIBLE, waitingView(search).getVisibility());
		// asked for after setContentView
		MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
		friends.showWaiting();
		View waiting = waitingView(friends);
		assertEquals(View.VISIBLE, waiting.getVisibility());
		// over the list, below the action bar
		assertSame(friends.findViewById(R.id.my_friends_lv).getParent().getParent(), waiting.getParent());
		assertFalse(waiting.getParent() == friends.findViewById(R.id.action_bar_RL).getParent());
		friends.hideWaiting();
		assertEquals(View.GONE, waiting.getVisibility());

		View content = friends.findViewById(android.R.id.content);
		long t = SystemClock.uptimeMillis();
		// A drag from x 10 to x 400 with y nearly steady (300 to 310) within 40 ms makes a
		// rightward swipe.
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 305, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 310, 0));
		// The swipe alone must make the screen finish.
		assertTrue(friends.isFinishing());
	}
}
