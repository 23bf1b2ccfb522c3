/*
 * Base screen for one step of a profile-completion flow: subclasses supply the option values, the
 * current choice, the tip text, the step number and a list or grid style, and onCreate shows those
 * options bound to the shared user. Tapping an option passes its value to updateUserInfo, opens
 * the next step in registration mode, sends the whole user profile through a static
 * UserProfileUpdateDataMgr and closes the screen. In registration mode a step indicator and a skip
 * button appear; otherwise the indicator is hidden and no skip button is set.
 */
package com.pelnetix.nearplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.adapter.OptionsAdapter;
import com.pelnetix.nearplayer.datamgr.UserProfileUpdateDataMgr;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.widgets.StepIndicatorPanel;

public abstract class UserOptionInfoActivity extends ActionBarActivity{

	protected static final int STYLE_LIST = 0;
	protected static final int STYLE_GRID = 1;
	
	private ListView optionsLV;
	private GridView optionsGV;
	private TextView tipTV;
	private OptionsAdapter adapter;
	private StepIndicatorPanel indicatorView;
	protected User user;
	protected boolean isRegister = true;
	/**
	 * Static, so every screen built on this class shares one manager, and a request started here
	 * can outlive the screen that made it.
	 */
	private static UserProfileUpdateDataMgr updateUserInforDataMgr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = GlobalParams.getUser();
		// With no user there is nothing to show or edit, so the screen closes before any view or
		// abstract method is touched.
		if(user == null){
			finish();
			return;
		}
		// A missing "is_register" extra counts as registration mode.
		isRegister = getIntent().getBooleanExtra("is_register", true);
		setContentView(R.layout.activity_complete_single_info);
		setTitle(R.string.perfect_info);
		optionsLV = (ListView) this.findViewById(R.id.option_lv);
		optionsGV = (GridView) this.findViewById(R.id.option_gv);
		tipTV = (TextView) this.findViewById(R.id.tip_tv);
		adapter = new OptionsAdapter(getApplicationContext());
		// The abstract getters run inside super.onCreate, so a subclass must not rely on fields it
		// sets after calling super.onCreate.
		adapter.updateOptions(getOptions(), getChooseOption());
		// Any value other than STYLE_LIST selects the grid.
		if(getStyle() == STYLE_LIST){
			optionsLV.setAdapter(adapter);
			optionsLV.setOnItemClickListener(optionClickListener);
			optionsLV.setVisibility(View.VISIBLE);
		}else{
			optionsGV.setAdapter(adapter);
			optionsGV.setOnItemClickListener(optionClickListener);
			optionsGV.setVisibility(View.VISIBLE);
		}
		indicatorView = (StepIndicatorPanel) this.findViewById(R.id.step_indicator);
		if(isRegister){
			indicatorView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the indicator's space in the layout, so the options stay in the same
			// place in both modes.
			indicatorView.setVisibility(View.INVISIBLE);
		}
		setLeftActionBtn(0, R.drawable.back);
		if(isRegister){
			setRightActionBtn(R.string.skip, 0);
		}
		if(isRegister){
			indicatorView.updateStep(getStep());
		}
		// The tip resource is a format string whose one argument is the user's gender text.
		tipTV.setText(getString(getTipStrId(), getString(user.getGenderStrId())));
	}
	
	private AdapterView.OnItemClickListener optionClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onChooseOption(adapter.getItem(position));
		}
	};
	
	private void onChooseOption(int option) {
		// The user is changed before the request is sent, so the uploaded profile carries the new
		// choice.
		updateUserInfo(option);
		if(isRegister){
			gotoNextInfo();
		}		
		requestUpdateUserInfo();
		this.finish();
	}

	@Override
	protected void rightBtnOnClick() {
		if(isRegister){
			gotoNextInfo();
		}
	}

	@Override
	protected void leftBtnOnClick() {
		super.onBackPressed();
	}
	
	/**
	 * Creates the shared manager on first use and reuses it while it exists. The listener drops it
	 * after any result other than MSG_UPDATE_USERPROFILE_SUCCESS, so the next call builds a fresh
	 * one.
	 */
	private void requestUpdateUserInfo() {
		if(updateUserInforDataMgr == null){			
			AbstractDataManager.OnUiDataMgrListener uiListener = new AbstractDataManager.OnUiDataMgrListener() {

				@Override
				public void onBack(int what, int arg1, int arg2,
						Object obj) {
					// any result other than MSG_UPDATE_USERPROFILE_SUCCESS re-sends the profile once and
					// drops the shared manager
					if (DataMgrMessages.MSG_UPDATE_USERPROFILE_SUCCESS != what) {
						if(updateUserInforDataMgr != null){
							updateUserInforDataMgr.doUpdateUserProfile(user, null);
						}
						updateUserInforDataMgr = null;
					} 
				}			
				
			};
			updateUserInforDataMgr = new UserProfileUpdateDataMgr(uiListener);
		}
		updateUserInforDataMgr.doUpdateUserProfile(user, null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		optionClickListener = null;
	}
	
	protected abstract void updateUserInfo(int option);
	
	protected abstract Integer[] getOptions();
	
	protected abstract void gotoNextInfo();
	
	protected abstract int getStep();
	
	protected abstract int getTipStrId();
	
	protected abstract int getStyle();
	
	protected abstract int getChooseOption();

	@Override
	public String getActivityName() {
		return "UserOptionInfoActivity";
	}

}
