/*
 * Base for every screen: onCreate and onResume record the activity as
 * GlobalParams.gCurrentActivity, resume and pause are reported to MobclickAgent, and a receiver
 * registered in onCreate and unregistered in onDestroy finishes the screen on an ACTION_FINISH
 * broadcast. It also owns one reusable waiting dialog and an optional waiting view overlaid on the
 * container from getWaitingViewParent, which subclasses may override.
 */
package com.pelnetix.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.uiutils.DialogUtils;
import com.pelnetix.base.widgets.WaitingDialog;
import com.pelnetix.nearplayer.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有界面的基类：记录前台界面，等待对话框和等待View，收到结束广播时关闭
 */
public abstract class RootActivity extends FragmentActivity {
	/**
	 * UIUtils.finishAllActivity发出的广播
	 */
	public static final String ACTION_FINISH = "com.app.activity.finish";

	private WaitingDialog waitingDlg;

	private boolean needAddWaitingView;

	private View waitingView;

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	public abstract String getActivityName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalParams.gCurrentActivity = this;
		registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again here so the field follows whichever screen comes back to the front.
		GlobalParams.gCurrentActivity = this;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		cancelWaitingDlg();
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	/**
	 * @param strId 提示文字，0为默认文字
	 */
	public void showWaitingDlg(int strId, boolean cancelable) {
		if (isFinishing()) {
			return;
		}
		// A strId of 0 falls back to the default text resource; the dialog is created once, and
		// later calls only update its tip and cancelable flag.
		String tip = getString(strId == 0 ? R.string.base_waiting_default : strId);
		if (waitingDlg == null) {
			waitingDlg = DialogUtils.createWaitingDialog(this, strId);
		} else {
			waitingDlg.setTip(tip);
		}
		waitingDlg.setCancelable(cancelable);
		if (!waitingDlg.isShowing()) {
			waitingDlg.show();
		}
	}

	public void cancelWaitingDlg() {
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
	}

	/**
	 * 设置后showWaiting()在内容上显示等待View，setContentView前后调用均可
	 */
	public void setNeedAddWaitingView(boolean need) {
		needAddWaitingView = need;
		// Turning the flag off also hides a waiting view that is already showing.
		if (!need) {
			hideWaiting();
		}
	}

	public void showWaiting() {
		if (!needAddWaitingView) {
			return;
		}
		ViewGroup parent = getWaitingViewParent();
		if (waitingView == null) {
			waitingView = LayoutInflater.from(this).inflate(R.layout.base_waiting_view, parent, false);
		}
		// setContentView会清掉之前加入的View，这里重新加到最上层
		if (waitingView.getParent() != parent) {
			// A view may have only one parent, so it is detached from an old container before
			// being added to the current one.
			if (waitingView.getParent() != null) {
				((ViewGroup) waitingView.getParent()).removeView(waitingView);
			}
			parent.addView(waitingView);
		}
		// bringToFront keeps it above content views that were added after it.
		waitingView.bringToFront();
		waitingView.setVisibility(View.VISIBLE);
	}

	public void hideWaiting() {
		if (waitingView != null) {
			waitingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 等待View所在的容器，需为FrameLayout才能盖在内容上
	 */
	protected ViewGroup getWaitingViewParent() {
		return (ViewGroup) findViewById(android.R.id.content);
	}
}
