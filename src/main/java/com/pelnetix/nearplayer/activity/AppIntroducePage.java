/*
 * A page that shows one drawable image. The resource id given to the constructor is set on the
 * inflated layout's ImageView in onCreateView, and the other lifecycle hooks add no behaviour of
 * their own.
 */
package com.pelnetix.nearplayer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pelnetix.base.activity.BasePage;
import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.nearplayer.R;

public class AppIntroducePage extends BasePage {
	/**
	 * Fixed at construction and read only when the view is created.
	 */
	private int resId;

	public AppIntroducePage(RootActivity activity, int resId) {
		super(activity);
		this.resId = resId;
	}

	@Override
	public View onCreateView() {
		View pageView = LayoutInflater.from(ctx).inflate(
				R.layout.page_app_introduce, null);
		ImageView bigImgView = (ImageView) pageView.findViewById(R.id.img_iv);
		bigImgView.setImageResource(resId);
		return pageView;
	}

	@Override
	public void onActivityCreated() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}
}
