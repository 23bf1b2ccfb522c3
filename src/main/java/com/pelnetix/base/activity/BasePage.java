/*
 * Builds a page's view once and caches it. When setNeedAddWaitingView(true) was called before the
 * first getView, the content is wrapped in a FrameLayout with a waiting view layered on top, which
 * showWaiting and hideWaiting toggle. The hosting screen forwards onResume, onPause and onDestroy.
 */
package com.pelnetix.base.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnetix.nearplayer.R;

/**
 * 界面中的一页（Tab页、引导页）：View只创建一次，生命周期由所在的界面转发
 */
public abstract class BasePage {

	protected RootActivity parentActivity;

	protected Context ctx;

	private View pageView;

	private boolean needAddWaitingView;

	private View waitingView;

	public BasePage(RootActivity activity) {
		this.parentActivity = activity;
		this.ctx = activity;
	}

	/**
	 * 第一次调用时依次执行onCreateView()和onActivityCreated()
	 */
	public View getView() {
		if (pageView == null) {
			View contentView = onCreateView();
			// The waiting view is added after the content, so it draws above it.
			if (needAddWaitingView) {
				FrameLayout frame = new FrameLayout(ctx);
				frame.addView(contentView, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				waitingView = LayoutInflater.from(ctx).inflate(R.layout.base_waiting_view, frame, false);
				frame.addView(waitingView);
				pageView = frame;
			} else {
				pageView = contentView;
			}
			// Runs after pageView is set, so onActivityCreated can rely on the view existing.
			onActivityCreated();
		}
		return pageView;
	}

	public abstract View onCreateView();

	public void onActivityCreated() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		hideWaiting();
	}

	/**
	 * 须在View创建前（onCreateView中）设置
	 */
	public void setNeedAddWaitingView(boolean need) {
		needAddWaitingView = need;
	}

	public void showWaiting() {
		// Does nothing when the page was built without a waiting view.
		if (waitingView != null) {
			waitingView.setVisibility(View.VISIBLE);
		}
	}

	public void hideWaiting() {
		if (waitingView != null) {
			waitingView.setVisibility(View.GONE);
		}
	}
}
