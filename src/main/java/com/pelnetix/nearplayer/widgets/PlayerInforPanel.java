/*
 * Panel showing another player's portrait, nickname and age and gender badge, filled by
 * setPlayerInfo. A null player leaves the views as they were. hideDetailTV hides a detail text
 * view from the inflated layout.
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
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.User;

public class PlayerInforPanel extends LinearLayout {

	private Context ctx;
	private ImageView userIconIV;
	private TextView nameTV;

	private AgeGenderWidget ageGenderView;

	public PlayerInforPanel(Context context) {
		super(context);
		ctx = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(ctx).inflate(R.layout.panel_player_info, this);
		userIconIV = (ImageView) findViewById(R.id.user_icon_iv);
		nameTV = (TextView) findViewById(R.id.nickname_tv);
		ageGenderView = (AgeGenderWidget) findViewById(R.id.age_gender_view);
	}

	public PlayerInforPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		initView();
	}

	/**
	 * 设置界面显示
	 * 
	 * @param player
	 *            联机用户信息，为null的时候不做处理
	 */
	public void setPlayerInfo(User player, Location lbs) {
		if (player != null) {
			// The portrait goes through BitmapMgr with the player's icon and default portrait id.
			BitmapMgr.loadBitmap(userIconIV, player.getIcon(),
					player.getDefPortraitId());
			nameTV.setText(player.getNickname());
			// 性别
			ageGenderView = (AgeGenderWidget) findViewById(R.id.age_gender_view);
			ageGenderView.setAgeAndGender(player.getAge(), player.getSex());
		}
	}

	public void hideDetailTV() {
		// The detail view is looked up on each call rather than kept in a field.
		findViewById(R.id.detail_tv).setVisibility(View.GONE);
	}
}
