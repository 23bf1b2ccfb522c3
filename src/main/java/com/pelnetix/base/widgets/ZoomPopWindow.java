/*
 * Sets up a full-width pop-up anchored to the bottom of an activity's window and ties its lifetime
 * to that activity. initZoomPopWindow records the activity, sets size, background and focus, and
 * registers a lifecycle callback that unregisters itself and runs onDestroy when that activity is
 * destroyed. showPopWin only shows the window while the activity is not finishing and the window
 * is not already visible.
 */
package com.pelnetix.base.widgets;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 从屏幕底部弹出的窗口基类：子类建好内容后调用 initZoomPopWindow，showPopWin 显示；
 * 所属界面销毁时调用 onDestroy。
 */
public class ZoomPopWindow extends PopupWindow {

	protected Activity activity;

	public ZoomPopWindow(Context context) {
		super(context);
	}

	/**
	 * @param outsideTouchable 点窗口外面是否关闭；返回键总能关闭
	 */
	protected void initZoomPopWindow(final Activity inActivity, View contentView,
			boolean outsideTouchable) {
		activity = inActivity;
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background drawable is set because on older platforms a PopupWindow needs
		// a background before outside touches and the back key can dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setOutsideTouchable(outsideTouchable);
		inActivity.getApplication().registerActivityLifecycleCallbacks(
				new Application.ActivityLifecycleCallbacks() {
					@Override
					public void onActivityDestroyed(Activity a) {
						if (a == inActivity) {
							a.getApplication().unregisterActivityLifecycleCallbacks(this);
							onDestroy();
						}
					}

					public void onActivityCreated(Activity a, Bundle b) {}
					public void onActivityStarted(Activity a) {}
					public void onActivityResumed(Activity a) {}
					public void onActivityPaused(Activity a) {}
					public void onActivityStopped(Activity a) {}
					public void onActivitySaveInstanceState(Activity a, Bundle b) {}
				});
	}

	public void showPopWin() {
		if (activity != null && !activity.isFinishing() && !isShowing()) {
			showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	public void onDestroy() {
		if (isShowing()) {
			dismiss();
		}
	}
}
