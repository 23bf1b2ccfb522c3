/*
 * Inflates a panel with login and register buttons into itself and sends their taps to the login
 * and registration-option screens. setUser shows the panel only while no user is given and hides
 * it once one is.
 */
package com.pelnetix.nearplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.activity.LoginActivity;
import com.pelnetix.nearplayer.activity.RegisterOptionActivity;
import com.pelnetix.nearplayer.net.protocol.User;

/**
 * 未登录时显示登录、注册入口，登录后隐藏
 */
public class MyLoginPanel extends LinearLayout implements View.OnClickListener {

	public MyLoginPanel(Context context) {
		super(context);
		initView(context);
	}

	public MyLoginPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context ctx) {
		// Inflated with this as the parent, so the layout's views become children of the panel.
		LayoutInflater.from(ctx).inflate(R.layout.panel_mylogin, this);
		findViewById(R.id.mylogin_login_btn).setOnClickListener(this);
		findViewById(R.id.mylogin_register_btn).setOnClickListener(this);
	}

	public void setUser(User user) {
		// Null shows the panel; any User hides it with GONE, so it takes no space in the layout.
		setVisibility(user == null ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Taps on any other view id are ignored.
		switch (v.getId()) {
		case R.id.mylogin_login_btn:
			UIUtils.gotoActivity(LoginActivity.class);
			break;
		case R.id.mylogin_register_btn:
			UIUtils.gotoActivity(RegisterOptionActivity.class);
			break;
		}
	}
}
