/*
 * Detects the soft keyboard opening or closing on each global layout of the root view. It compares
 * the root's height with the window's visible frame. Registered listeners are told only when the
 * open/closed state flips. The constructor registers the helper with the view tree observer, so
 * creating it is enough to start tracking.
 */
package com.pelnetix.base.widgets.emoji;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 根据窗口可见区域的变化判断软键盘的打开与关闭
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface SoftKeyboardStateListener {
		void onSoftKeyboardOpened(int keyboardHeightInPx);

		void onSoftKeyboardClosed();
	}

	/** 高于此值（dp）的被遮挡高度才算软键盘 */
	private static final int MIN_KEYBOARD_DP = 100;

	private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
	private final View activityRootView;
	private boolean isSoftKeyboardOpened;

	public SoftKeyboardStateHelper(View activityRootView) {
		this.activityRootView = activityRootView;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(r);
		// Pixels hidden below the visible frame; a 1920 px root with a 1200 px tall visible frame
		// gives 720.
		int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
		float density = activityRootView.getResources().getDisplayMetrics().density;
		// The 100 dp threshold is scaled by density: at density 3 it is 300 px, so a 720 px diff
		// counts as open. A diff exactly equal to the threshold changes neither state.
		if (!isSoftKeyboardOpened && heightDiff > MIN_KEYBOARD_DP * density) {
			isSoftKeyboardOpened = true;
			for (SoftKeyboardStateListener listener : listeners) {
				// Listeners get the hidden height in pixels, not dp.
				listener.onSoftKeyboardOpened(heightDiff);
			}
		} else if (isSoftKeyboardOpened && heightDiff < MIN_KEYBOARD_DP * density) {
			isSoftKeyboardOpened = false;
			for (SoftKeyboardStateListener listener : listeners) {
				listener.onSoftKeyboardClosed();
			}
		}
	}

	public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
		listeners.add(listener);
	}
}
