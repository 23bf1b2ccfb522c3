/*
 * Sends a check-in request through CheckInNet and reports the outcome to the UI callback as
 * success, already done or failed. The listener stores each reply in resp before forwarding it to
 * sendDataToUIThread.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.CheckInNet;
import com.pelnetix.nearplayer.net.protocol.resp.UserCheckInResp;

public class CheckInDataMgr extends AbstractDataManager{

	private UserCheckInResp resp;

	public CheckInDataMgr(OnUiDataMgrListener cb) {
		super(cb);
	}
	
	private CheckInNet checkInNet = new CheckInNet(new OnNetResponseListener<UserCheckInResp>() {
		
		@Override
		public void sendNetResponseMsg(int what, UserCheckInResp data, String errorMsg) {
			resp = data;
			sendDataToUIThread(what, data, errorMsg);
		}
	});

	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		if (uiCallback != null) {
			int uiMsg = DataMgrMessages.MSG_CHECKIN_FAILED;
			if (obj instanceof UserCheckInResp) {
				resp = (UserCheckInResp)obj;
			}
			// A successful what wins. Otherwise a resp with code 402 gives MSG_CHECKIN_DONE, and
			// anything else stays MSG_CHECKIN_FAILED. When obj is not a UserCheckInResp, the resp
			// kept from an earlier reply is the one tested.
			if (NetConstants.WHAT_SUCCESS == what) {
				uiMsg = DataMgrMessages.MSG_CHECKIN_SUCCESS;
			} else if (resp != null && resp.getCode().intValue() == 402) {
				uiMsg = DataMgrMessages.MSG_CHECKIN_DONE;
			}
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	@Override
	public void cancelNetRequest() {

	}

	/**
	 * do check in
	 */
	public void doCheckIn() {
		checkInNet.doCheckIn();
	}
}
