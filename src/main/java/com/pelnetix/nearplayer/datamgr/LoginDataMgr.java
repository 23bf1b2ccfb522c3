/*
 * Logs a user in through LoginNet and, on a successful reply, stores session state before telling
 * the UI callback. doLogin keeps the password it sent in pwd. sendMsgToUI then sets the user and
 * session in GlobalParams, records the check-in flag, saves that password and starts
 * LocalAllAppsManagerUtil.uploadAppInfo. Any other reply only reports MSG_LOGIN_FAILED.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.datamgr.LocalAllAppsManagerUtil;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.nearplayer.net.LoginNet;
import com.pelnetix.nearplayer.net.protocol.resp.UserLoginResp;
import com.pelnetix.nearplayer.uiutils.ClientSecurityUtils;

/**
 * 登录DataManager 
 */
public class LoginDataMgr extends AbstractDataManager {

	private LoginNet loginNet;
	private String pwd;

	public LoginDataMgr(OnUiDataMgrListener cb) {
		super(cb);
		OnNetResponseListener<UserLoginResp> dataListener = new OnNetResponseListener<UserLoginResp>() {

			@Override
			public void sendNetResponseMsg(int what, UserLoginResp data, String errorMsg) {
				sendDataToUIThread(what, data, errorMsg);
			}
		};
		loginNet = new LoginNet(dataListener);
	}

	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		if (uiCallback != null) {
			int uiMsg = DataMgrMessages.MSG_LOGIN_FAILED;
			if ((NetConstants.WHAT_SUCCESS == what) && (obj instanceof UserLoginResp)) {
				UserLoginResp resp = (UserLoginResp) obj;
				// setUserInfo runs before getUserCheckInKey is read, and the flag is stored as the
				// text "true" or "false".
				GlobalParams.setUserInfo(resp.getUser());
				GlobalParams.setSession(resp.getUser().getSession());
				if (resp.isCheckin()) {
					DataStoreUtils.saveLocalInfo(GlobalParams.getUserCheckInKey(), "true");
				} else {
					DataStoreUtils.saveLocalInfo(GlobalParams.getUserCheckInKey(), "false");
				}
				// The saved value is the password doLogin sent: as typed for loginType 0,
				// encrypted for any other type.
				DataStoreUtils.saveLocalInfo("login_pwd", pwd);
				uiMsg = DataMgrMessages.MSG_LOGIN_SUCCESS;
				LocalAllAppsManagerUtil.uploadAppInfo();
			}
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	@Override
	public void cancelNetRequest() {

	}

	public void doLogin(String loginName, String pwd, int loginType) {
		// Example: loginType 0 sends and keeps the password as typed, while loginType 1 first
		// swaps in ClientSecurityUtils' encrypted form.
		if (loginType != 0) {
			pwd = ClientSecurityUtils.getEncryptPassword(pwd);
		}
		loginNet.doLogin(loginName, pwd, loginType);
		this.pwd = pwd;
	}
}
