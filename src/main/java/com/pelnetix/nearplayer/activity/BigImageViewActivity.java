/*
 * Shows an image taken from two URLs passed as intent extras. onCreate reads the small and big
 * URLs and then calls initView. initView hands both URLs to BitmapMgr for the same ImageView,
 * small one first.
 */
package com.pelnetix.nearplayer.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.utils.BitmapMgr;
import com.pelnetix.nearplayer.R;

public class BigImageViewActivity extends ActionBarActivity {
	public static final String TAG = BigImageViewActivity.class.getSimpleName();
	private String smallUrl;
	private String bigUrl;
	//功能控件
	public ImageView iv;
	/**
	 * Intent extra keys that callers use to supply the two URLs. A missing extra leaves the
	 * matching field null, and that null is passed to BitmapMgr unchanged.
	 */
	public static final String SMALLURL = "smallurl";
	public static final String BIGURL = "bigurl";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigimage);
		setTitle(R.string.bigimage_title);
		enableSlideLayout(true);
		smallUrl = getIntent().getStringExtra(SMALLURL);
		bigUrl = getIntent().getStringExtra(BIGURL);
		initView();
	}

	private void initView() {
		setLeftActionBtn(null, R.drawable.back);
		iv = (ImageView) findViewById(R.id.big);
		// Both loads target the same view in this order, so the small image is requested before
		// the big one; which picture stays shown is decided by BitmapMgr.
		BitmapMgr.loadBitmap(iv, smallUrl);
		BitmapMgr.loadBitmap(iv, bigUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void rightBtnOnClick() {

	}

	@Override
	public String getActivityName() {
		return "BigImageViewActivity";
	}

	@Override
	protected void onClickTitleBar() {

	}
}
