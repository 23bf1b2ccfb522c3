/*
 * Builds the settings tab page: user info, pictures, login and lottery panels, rows leading to
 * messages, friends, downloads and about, and a logout button. The page is its own click listener
 * and the listener for the profile and lottery managers; the logout manager gets no listener.
 * updateUser redraws the user panels from GlobalParams and shows the message and friends rows and
 * the logout button only when logged in. It also asks for the lottery list again. It runs on
 * resume, after a profile reply and after logout. onCreateView must run before onResume, since it
 * finds the views and creates the managers those calls use.
 */
package com.pelnetix.nearplayer.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetix.base.activity.BasePage;
import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.database.MessageSQHelper;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.datamgr.LotteryListDataMgr;
import com.pelnetix.nearplayer.datamgr.UserLogoutDataMgr;
import com.pelnetix.nearplayer.datamgr.UserProfileDataMgr;
import com.pelnetix.nearplayer.net.protocol.Lottery;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.resp.LotteryListResp;
import com.pelnetix.nearplayer.widgets.MyInforPanel;
import com.pelnetix.nearplayer.widgets.MyLoginPanel;
import com.pelnetix.nearplayer.widgets.MyLotteryPanel;
import com.pelnetix.nearplayer.widgets.PicturesPanel;

public class SettingPage extends BasePage implements View.OnClickListener, AbstractDataManager.OnUiDataMgrListener {

	private MyInforPanel myInforPanel;
	private MyLoginPanel myLoginPanel;
	private PicturesPanel myPicturesPanel;
	private View personalmsg;
	private View friends;
	private Button logoutBtn;

	private UserLogoutDataMgr logoutMgr;
	private UserProfileDataMgr userMgr;
	private MyLotteryPanel myLotteryPanel;
	
	
	private LotteryListDataMgr lotteryMgr;
	private Lottery mLottery;

	public SettingPage(RootActivity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		View pageView = LayoutInflater.from(ctx).inflate(
				R.layout.activity_settings_page, null);
		initView(pageView);
		// Created before the first doLotteryList here, and also needed by each later updateUser.
		lotteryMgr = new LotteryListDataMgr(this);
		logoutMgr = new UserLogoutDataMgr(null);
		userMgr = new UserProfileDataMgr(this);
		lotteryMgr.doLotteryList();
		return pageView;
	}

	private void initView(View root) {
		myInforPanel = (MyInforPanel) root.findViewById(R.id.user_info_view);
		myInforPanel.setOnClickListener(this);
		
		myPicturesPanel = (PicturesPanel) root.findViewById(R.id.user_pictures);
		
		myLoginPanel = (MyLoginPanel) root.findViewById(R.id.user_login);

		personalmsg = root.findViewById(R.id.personalmsg);
		setKeyValue(personalmsg, ctx.getString(R.string.setting_personalmsg));

		View download = root.findViewById(R.id.download);
		setKeyValue(download, ctx.getString(R.string.setting_download));

		View about = root.findViewById(R.id.about);
		setKeyValue(about, ctx.getString(R.string.setting_about));

		friends = root.findViewById(R.id.friends);
		setKeyValue(friends, ctx.getString(R.string.setting_friends));

		logoutBtn = (Button) root.findViewById(R.id.btn_logout);
		logoutBtn.setOnClickListener(this);
		
		myLotteryPanel = (MyLotteryPanel) root.findViewById(R.id.user_lottery);
	}

	/**
	 * A null or empty value hides the value label. Every row registers this page as its click
	 * listener, so onClick dispatches by the row's id.
	 */
	private void setKeyValue(View view, String key, String value) {
		TextView keyTV = (TextView) view.findViewById(R.id.item_key_tv);
		keyTV.setText(key);
		TextView valueTV = (TextView) view.findViewById(R.id.item_value_tv);
		if (TextUtils.isEmpty(value))
			valueTV.setVisibility(View.GONE);
		else
			valueTV.setText(value);
		view.setOnClickListener(this);
	}

	private void setKeyValue(View view, String key) {
		setKeyValue(view, key, null);
	}

	private void updateUser() {
		myInforPanel.setUser(GlobalParams.getUser(), false, null);
		
		myPicturesPanel.setUser(GlobalParams.getUser());
		myLoginPanel.setUser(GlobalParams.getUser());
		
		if (GlobalParams.isLogin()) {
			personalmsg.setVisibility(View.VISIBLE);
			friends.setVisibility(View.VISIBLE);
		} else {
			personalmsg.setVisibility(View.GONE);
			friends.setVisibility(View.GONE);
		}
		
		lotteryMgr.doLotteryList();
		
		if (GlobalParams.isLogin()) {
			logoutBtn.setVisibility(View.VISIBLE);
		} else {
			logoutBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		// The profile fetch answers later through onBack. updateUser first redraws from the cached
		// user, then again when the reply arrives.
		if (GlobalParams.isLogin() && userMgr!= null) {
			userMgr.doGetUserProfile(GlobalParams.getUserCode());
		}
		updateUser();
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onActivityCreated() {
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		// MSG_GET_USERPROFILE_SUCCESS is a profile reply; it is stored only if it belongs to the
		// user now logged in, so a late reply after logout or switch does not overwrite them.
		case DataMgrMessages.MSG_GET_USERPROFILE_SUCCESS:
			User user = (User) obj;
			if (user != null
					&& user.getUserCode().equalsIgnoreCase(
							GlobalParams.getUserCode())) {
				GlobalParams.setUserInfo(user);
			}
			updateUser();
			break;
			
		// MSG_GET_LOTTERY_SUCCESS is the lottery list; a null reply or null lottery keeps the last
		// one shown.
		case DataMgrMessages.MSG_GET_LOTTERY_SUCCESS:
			LotteryListResp resp = (LotteryListResp) obj;
			if(resp != null && resp.getLottery() != null) {
				mLottery = resp.getLottery();
				// A reply can arrive before the panel is known, so it is stored in mLottery and
				// drawn only when the panel exists.
				if(myLotteryPanel != null) {
					myLotteryPanel.updateLottery(mLottery);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_info_view:
		// The info panel and the personal message row open the same screen.
		case R.id.personalmsg:
			UIUtils.gotoPersonalMsgActivity();
			break;
		case R.id.friends: {
			UIUtils.gotoActivity(MyFriendsActivity.class);
			break;
		}
		case R.id.download: {
			UIUtils.gotoActivity(DownloadManagerActivity.class);
			break;
		}
		case R.id.about: {
			UIUtils.gotoActivity(AboutActivity.class);
			break;
		}

		case R.id.btn_logout: {
			// Order on logout: send the logout request, close the message database, clear the
			// global login, redraw the page, then refresh the action bar. The cast means this page
			// must be hosted by HomePageActivity.
			logoutMgr.doLogout();

			// 数据库关闭
			MessageSQHelper.getHelper(ctx).close();

			GlobalParams.logout();
			updateUser();
			((HomePageActivity) parentActivity).updateActionbar();
			break;
		}
		}
	}
}
