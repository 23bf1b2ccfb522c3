/*
 * Panel showing the signed-in user's portrait, nickname, age and gender badge and score, with an
 * optional camera marker. setUser fills the views and records the camera flag and the callback. A
 * click on the portrait fires the callback only when the flag is set and a callback exists. A null
 * user hides the whole panel.
 */
package com.pelnetix.nearplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetix.base.utils.BitmapMgr;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.User;

public class MyInforPanel extends LinearLayout implements View.OnClickListener {

	private Context ctx;
	private ImageView userCameraIV;
	private ImageView userIconIV;
	private TextView nameTV;
	private TextView myScoreTV;

	private AgeGenderWidget myAgeGender;
	private boolean isShowCamera;
	private OnUploadHead uploadhead;

	public MyInforPanel(Context context) {
		super(context);
		ctx = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(ctx).inflate(R.layout.panel_myinfo, this);
		userIconIV = (ImageView) findViewById(R.id.user_icon_iv);
		// Only the portrait gets a click listener here; the camera icon gets none.
		userIconIV.setOnClickListener(this);
		userCameraIV = (ImageView) findViewById(R.id.user_camera_iv);
		nameTV = (TextView) findViewById(R.id.nickname_tv);
		myScoreTV = (TextView) findViewById(R.id.myscore_tv);

		myAgeGender = (AgeGenderWidget) findViewById(R.id.age_gender_view);
	}

	public MyInforPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		initView();
	}

	/**
	 * 设置用户，如果传递参数self为null，则隐藏此Panel
	 * 
	 * @param self
	 *            在线用户
	 * @param isShowCamera
	 *            是否显示摄像及修改头像入口
	 */
	public void setUser(User self, boolean isShowCamera,
			OnUploadHead onUploadHead) {
		// The flag and callback are stored before the null check, so even a null user changes what
		// a later portrait click does.
		this.isShowCamera = isShowCamera;
		uploadhead = onUploadHead;
		if (self == null) {
			this.setVisibility(View.GONE);
		} else {
			BitmapMgr.loadBitmap(userIconIV, self.getIcon(),
					self.getDefPortraitId());

			if (isShowCamera) {
				userCameraIV.setVisibility(View.VISIBLE);
			} else {
				userCameraIV.setVisibility(View.GONE);
			}
			nameTV.setText(self.getNickname());

			myAgeGender.setAgeAndGender(self.getAge(), self.getSex());
			// The score is formatted through the wan_b string resource.
			myScoreTV.setText(ctx.getString(R.string.wan_b, self.getScore()));

			// Set visible again because an earlier null user may have left the panel GONE.
			this.setVisibility(View.VISIBLE);
		}
	}

	public interface OnUploadHead {
		public void onUploadHead();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_icon_iv:
			if (uploadhead != null && isShowCamera) {
				uploadhead.onUploadHead();
			}
			break;
		}
	}

}
