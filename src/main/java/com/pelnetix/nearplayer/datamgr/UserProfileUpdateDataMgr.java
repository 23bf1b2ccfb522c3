/*
 * Sends a profile update built from a User and a Location, and reports the outcome to the UI as
 * success or failure. The constructor attaches a UserProfileUpdateNet whose listener hands every
 * result to sendDataToUIThread. sendMsgToUI classifies that result.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.UserProfileUpdateNet;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.resp.UserProfileUpdateResp;

public class UserProfileUpdateDataMgr extends AbstractDataManager {
	private UserProfileUpdateNet userProfileUpdatenet;

	public UserProfileUpdateDataMgr(OnUiDataMgrListener cb) {
		super(cb);
		OnNetResponseListener<UserProfileUpdateResp> dataListener = new OnNetResponseListener<UserProfileUpdateResp>() {
			@Override
			public void sendNetResponseMsg(int what, UserProfileUpdateResp data, String error) {
				sendDataToUIThread(what, data, error);
			}
		};
		userProfileUpdatenet = new UserProfileUpdateNet(dataListener);
	}

	@Override
	public void cancelNetRequest() {
	}

	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		if (null != uiCallback) {
			// Failure is the default. Any what other than WHAT_SUCCESS, or a payload that is not a
			// UserProfileUpdateResp, reports failure; obj is passed through unchanged either way.
			int uiMsg = DataMgrMessages.MSG_UPDATE_USERPROFILE_FAIL;
			if (NetConstants.WHAT_SUCCESS == what && obj instanceof UserProfileUpdateResp) {
				uiMsg = DataMgrMessages.MSG_UPDATE_USERPROFILE_SUCCESS;
			}
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	/**
	 * Only delegates; UserProfileUpdateNet decides how the user and location are put into the
	 * request.
	 */
	public void doUpdateUserProfile(User user, Location location) {
		userProfileUpdatenet.doUpdateUserProfile(user, location);
	}
}
