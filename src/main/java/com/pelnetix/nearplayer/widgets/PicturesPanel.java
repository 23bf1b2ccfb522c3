/*
 * Read-only photo panel for viewing another user. It inflates the same panel_mypictures layout and
 * shows up to three thumbnails from the user's semicolon-separated image list. A click on a
 * thumbnail opens the large image viewer. A missing user or an empty image list hides the whole
 * panel.
 */
package com.pelnetix.nearplayer.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.utils.BitmapMgr;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.User;
import com.qiniu.utils.QiniuUtils;

public class PicturesPanel extends LinearLayout implements View.OnClickListener {

	private ImageView pic0;
	private ImageView pic1;
	private ImageView pic2;
	private String[] pics;
	private Context ctx;

	public PicturesPanel(Context context) {
		super(context);
		ctx = context;
		initView();
	}

	public PicturesPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		initView();
	}

	private void initView() {
		// The layout is shared with MyPicturesPanel, but its upload view is neither looked up nor
		// given a listener here.
		LayoutInflater.from(ctx).inflate(R.layout.panel_mypictures, this);

		pic0 = (ImageView) findViewById(R.id.picture0);
		pic0.setOnClickListener(this);
		pic1 = (ImageView) findViewById(R.id.picture1);
		pic1.setOnClickListener(this);
		pic2 = (ImageView) findViewById(R.id.picture2);
		pic2.setOnClickListener(this);
	}

	public void setUser(User user) {

		if (user == null || TextUtils.isEmpty(user.getImages())) {
			// 隐藏图片，及图片区的布局
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			// pics keeps this call's entries for onClick; a later null user hides the panel but
			// leaves pics as it is.
			pics = user.getImages().split(";");

			if (pics.length == 1) {
				BitmapMgr.loadBitmap(pic0, QiniuUtils.getSmallImgUrl(pics[0]));

				pic0.setVisibility(View.VISIBLE);
				pic1.setVisibility(View.GONE);
				pic2.setVisibility(View.GONE);

			} else if (pics.length == 2) {
				BitmapMgr.loadBitmap(pic0, QiniuUtils.getSmallImgUrl(pics[0]));
				BitmapMgr.loadBitmap(pic1, QiniuUtils.getSmallImgUrl(pics[1]));

				pic0.setVisibility(View.VISIBLE);
				pic1.setVisibility(View.VISIBLE);
				pic2.setVisibility(View.GONE);
			} else if (pics.length >= 3) {
				BitmapMgr.loadBitmap(pic0, QiniuUtils.getSmallImgUrl(pics[0]));
				BitmapMgr.loadBitmap(pic1, QiniuUtils.getSmallImgUrl(pics[1]));
				BitmapMgr.loadBitmap(pic2, QiniuUtils.getSmallImgUrl(pics[2]));

				pic0.setVisibility(View.VISIBLE);
				pic1.setVisibility(View.VISIBLE);
				pic2.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.picture0:
			// Passes both the small-image URL and the raw entry to gotoBigImageActivity.
			UIUtils.gotoBigImageActivity(QiniuUtils.getSmallImgUrl(pics[0]),
					pics[0]);
			break;

		case R.id.picture1:
			UIUtils.gotoBigImageActivity(QiniuUtils.getSmallImgUrl(pics[1]),
					pics[1]);
			break;

		case R.id.picture2:
			UIUtils.gotoBigImageActivity(QiniuUtils.getSmallImgUrl(pics[2]),
					pics[2]);
			break;

		}
	}

}
