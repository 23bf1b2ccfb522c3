/*
 * Sends the ClearLocationNet request and reports success or failure to the UI callback. The
 * constructor builds the net object with a listener that forwards each reply to
 * sendDataToUIThread, so doClearLocation can be called as soon as the object exists.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.ClearLocationNet;
import com.pelnetix.nearplayer.net.protocol.resp.ClearLocationResp;

public class ClearLocationDataMgr extends AbstractDataManager{

	
	private ClearLocationNet clearLocationNet;

	public ClearLocationDataMgr(OnUiDataMgrListener cb) {
		super(cb);
		OnNetResponseListener<ClearLocationResp> dataListener = new OnNetResponseListener<ClearLocationResp>() {

			@Override
			public void sendNetResponseMsg(int what, ClearLocationResp data, String errorMsg) {
				sendDataToUIThread(what, data, errorMsg);
			}
		};
		clearLocationNet = new ClearLocationNet(dataListener);
	}
	
	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		if (uiCallback != null) {
			int uiMsg = DataMgrMessages.MSG_CLEAR_LBS_FAIL;
			// Success needs both WHAT_SUCCESS and a ClearLocationResp body. Any other what,
			// WHAT_RESP_ERR included, keeps MSG_CLEAR_LBS_FAIL.
			if (NetConstants.WHAT_SUCCESS == what && obj instanceof ClearLocationResp) {
				uiMsg = DataMgrMessages.MSG_CLEAR_LBS_SUCCESS;
			} else if (NetConstants.WHAT_RESP_ERR == what) {
				uiMsg = DataMgrMessages.MSG_CLEAR_LBS_FAIL;
			}
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	@Override
	public void cancelNetRequest() {

	}

	public void doClearLocation(){
		clearLocationNet.doClearLocation();
	}

}
