/*
 * Submits an activation code through ActiveCodeNet and relays the reply to the UI callback. The
 * listener hands each reply's what code, body and error text to sendDataToUIThread, and
 * sendMsgToUI maps a what code and object to one of two UI message numbers.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.ActiveCodeNet;
import com.pelnetix.nearplayer.net.protocol.resp.ActiveCodeConsumeResp;

/**
 * 序列号DataManager 
 */
public class ActiveCodeDataMgr extends AbstractDataManager {

	private ActiveCodeNet activeCodeNet = new ActiveCodeNet(new OnNetResponseListener<ActiveCodeConsumeResp>() {

		@Override
		public void sendNetResponseMsg(int what, ActiveCodeConsumeResp data, String errorMsg) {
			sendDataToUIThread(what, data, errorMsg);
		}
	});

	public ActiveCodeDataMgr(OnUiDataMgrListener cb) {
		super(cb);
	}

	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		if (uiCallback != null) {
			int uiMsg = 75;
			// Only a what of 200 with an ActiveCodeConsumeResp body gives 76. A 200 with any other
			// object, or any other what, keeps 75.
			if ((200 == what) && (obj instanceof ActiveCodeConsumeResp)) {
				uiMsg = 76;
			}
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	@Override
	public void cancelNetRequest() {

	}

	public void activeCode(String activeCode) {

		activeCodeNet.activeCode(activeCode);

	}
}
