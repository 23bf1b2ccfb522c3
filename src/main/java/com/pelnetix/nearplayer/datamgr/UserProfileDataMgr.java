/*
 * Requests a user's profile over the network and turns the result into one of three UI messages.
 * The constructor wires up a UserProfileNet whose listener passes each raw result to the base
 * class's sendDataToUIThread. sendMsgToUI then unpacks the response for uiCallback.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.UserProfileNet;
import com.pelnetix.nearplayer.net.protocol.Order;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.resp.UserProfileResp;

public class UserProfileDataMgr extends AbstractDataManager {
	private UserProfileNet userProfilenet;

	public UserProfileDataMgr(OnUiDataMgrListener cb) {
		super(cb);
		// Forwards what, data and error unchanged; all interpretation of the result happens later
		// in sendMsgToUI.
		OnNetResponseListener<UserProfileResp> dataListener = new OnNetResponseListener<UserProfileResp>() {
			@Override
			public void sendNetResponseMsg(int what, UserProfileResp data, String error) {
				sendDataToUIThread(what, data, error);
			}
		};
		userProfilenet = new UserProfileNet(dataListener);
	}

	@Override
	public void cancelNetRequest() {
	}

	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		if (null != uiCallback) {
			// 14: error, 13: player profile loaded, 15: order status loaded
			int uiMsg = 14;
			// If the response has a user, that wins over an order. If both are null, the message
			// stays an error and obj remains the whole response. Any what other than 200 also
			// gives the error code, with obj untouched.
			if (200 == what && obj instanceof UserProfileResp) {
				UserProfileResp resp = (UserProfileResp) obj;
				User user = resp.getUser();
				Order order = resp.getOrder();
				if (user != null) {
					uiMsg = 13;
					obj = user;
				}else if(order!=null){
					uiMsg = 15;
					obj = order;
				}
			}
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	public void doGetUserProfile(String targetUserCode) {
		userProfilenet.doGetUserProfile(targetUserCode);
	}
}
