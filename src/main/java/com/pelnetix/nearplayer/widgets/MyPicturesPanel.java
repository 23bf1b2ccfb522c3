/*
 * Panel for the current user's own photos: up to three thumbnails plus an upload tile. setUser
 * splits the user's image list on semicolons and loads small image URLs from QiniuUtils for the
 * first three entries. The upload tile stays visible only while fewer than three thumbnails show.
 * A click on a thumbnail passes its stored entry to the callback, and a click on the upload tile
 * calls onUploadClick. pics is shared with onClick, so clicks read the array from the latest
 * non-empty setUser call.
 */
package com.pelnetix.nearplayer.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetix.base.utils.BitmapMgr;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.User;
import com.qiniu.utils.QiniuUtils;

public class MyPicturesPanel extends LinearLayout implements View.OnClickListener {

	private ImageView pic0;
	private ImageView pic1;
	private ImageView pic2;
	private ImageView upload;

	/**
	 * Holds the split segments; each visible thumbnail's index matches its position in this array.
	 */
	private String[] pics;
	private OnUploadClick onUploadClick;
	private Context ctx;

	public MyPicturesPanel(Context context) {
		super(context);
		ctx = context;
		initView();
	}

	public MyPicturesPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(ctx).inflate(R.layout.panel_mypictures, this);

		pic0 = (ImageView) findViewById(R.id.picture0);
		pic0.setOnClickListener(this);
		pic1 = (ImageView) findViewById(R.id.picture1);
		pic1.setOnClickListener(this);
		pic2 = (ImageView) findViewById(R.id.picture2);
		pic2.setOnClickListener(this);
		upload = (ImageView) findViewById(R.id.upload);
		upload.setOnClickListener(this);
	}

	public void setUser(User user, OnUploadClick uploadClick) {
		// A null callback keeps the previous one instead of clearing it.
		if (uploadClick != null) {
			onUploadClick = uploadClick;
		}
		// With no user or an empty image string, only the upload tile stays visible.
		if (user == null || TextUtils.isEmpty(user.getImages())) {
			// 隐藏图片布局
			pic0.setVisibility(View.GONE);
			pic1.setVisibility(View.GONE);
			pic2.setVisibility(View.GONE);
			upload.setVisibility(View.VISIBLE);
		} else {
			// Example: "a;b" gives two entries, so picture0 and picture1 show while picture2
			// hides. String.split drops trailing empty segments, so "a;" gives one entry.
			pics = user.getImages().split(";");

			if (pics.length == 1) {
				BitmapMgr.loadBitmap(pic0, QiniuUtils.getSmallImgUrl(pics[0]));

				pic0.setVisibility(View.VISIBLE);
				pic1.setVisibility(View.GONE);
				pic2.setVisibility(View.GONE);
				upload.setVisibility(View.VISIBLE);

			} else if (pics.length == 2) {
				BitmapMgr.loadBitmap(pic0, QiniuUtils.getSmallImgUrl(pics[0]));
				BitmapMgr.loadBitmap(pic1, QiniuUtils.getSmallImgUrl(pics[1]));

				pic0.setVisibility(View.VISIBLE);
				pic1.setVisibility(View.VISIBLE);
				pic2.setVisibility(View.GONE);
				upload.setVisibility(View.VISIBLE);
			} else if (pics.length >= 3) {
				BitmapMgr.loadBitmap(pic0, QiniuUtils.getSmallImgUrl(pics[0]));
				BitmapMgr.loadBitmap(pic1, QiniuUtils.getSmallImgUrl(pics[1]));
				BitmapMgr.loadBitmap(pic2, QiniuUtils.getSmallImgUrl(pics[2]));

				pic0.setVisibility(View.VISIBLE);
				pic1.setVisibility(View.VISIBLE);
				pic2.setVisibility(View.VISIBLE);
				upload.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.picture0:
			if (onUploadClick != null) {
				// Passes the raw entry, not the small-image URL, to the callback.
				onUploadClick.onUpdateUploadClick(pics[0]);
			}
			break;

		case R.id.picture1:
			if (onUploadClick != null) {
				onUploadClick.onUpdateUploadClick(pics[1]);
			}
			break;

		case R.id.picture2:
			if (onUploadClick != null) {
				onUploadClick.onUpdateUploadClick(pics[2]);
			}
			break;

		case R.id.upload:
			if (onUploadClick != null) {
				onUploadClick.onUploadClick();
			}
			break;
		}
	}

	public interface OnUploadClick {
		public void onUploadClick();
		public void onUpdateUploadClick(String picUrl);
	}

}
