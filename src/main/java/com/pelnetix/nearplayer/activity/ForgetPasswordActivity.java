/*
 * An ActionBarActivity subclass whose title-bar and right-button click overrides have empty
 * bodies.
 */
package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.activity.ActionBarActivity;

public class ForgetPasswordActivity extends ActionBarActivity {

	@Override
	protected void onClickTitleBar() {
		
	}

	@Override
	protected void rightBtnOnClick() {
		
	}

	@Override
	public String getActivityName() {
		return null;
	}

}
