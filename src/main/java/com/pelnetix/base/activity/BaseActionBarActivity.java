/*
 * Stacks a title-bar layout above a content FrameLayout inside a SlideLinearLayout root. Every
 * setContentView variant ends in the two-argument one, which replaces the frame's child and, on
 * the first call only, hands the root to the window and then calls initActionBar.
 */
package com.pelnetix.base.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnetix.base.widgets.SlideLinearLayout;

/**
 * 带标题栏的界面：setContentView的内容放在标题栏下面，可开启右滑返回
 */
public abstract class BaseActionBarActivity extends RootActivity {

	private SlideLinearLayout rootLayout;

	private FrameLayout contentLayout;

	/**
	 * 标题栏布局
	 */
	protected abstract int getActionLayoutId();

	/**
	 * 标题栏布局加入后调用，查找并设置标题栏控件
	 */
	protected abstract void initActionBar();

	/**
	 * Builds the root lazily, so setContentView and enableSlideLayout may be called in either
	 * order; the content frame gets height 0 with weight 1 so it fills whatever height the title
	 * bar leaves.
	 */
	private void ensureRootLayout() {
		if (rootLayout == null) {
			rootLayout = new SlideLinearLayout(this);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			LayoutInflater.from(this).inflate(getActionLayoutId(), rootLayout, true);
			contentLayout = new FrameLayout(this);
			rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		ensureRootLayout();
		// Inflating against contentLayout without attaching gives the view FrameLayout params
		// taken from the XML root, which are then passed on.
		View content = LayoutInflater.from(this).inflate(layoutResID, contentLayout, false);
		setContentView(content, content.getLayoutParams());
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		ensureRootLayout();
		// A root with no parent has not yet been given to the window; later calls only replace the
		// content.
		boolean first = (rootLayout.getParent() == null);
		contentLayout.removeAllViews();
		contentLayout.addView(view, params);
		if (first) {
			super.setContentView(rootLayout);
			initActionBar();
		}
	}

	/**
	 * 开启后在界面上向右滑动等同于返回键
	 */
	public void enableSlideLayout(boolean enable) {
		ensureRootLayout();
		rootLayout.setSlideEnable(enable);
	}

	@Override
	protected ViewGroup getWaitingViewParent() {
		if (contentLayout != null) {
			return contentLayout;
		}
		return super.getWaitingViewParent();
	}
}
