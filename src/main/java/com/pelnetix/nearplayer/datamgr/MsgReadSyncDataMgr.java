/*
 * Sends a user code and a last message id through MsgReadSyncNet and reports to the UI callback
 * whether the sync succeeded. Each reply passes from the constructor's listener to
 * sendDataToUIThread, and sendMsgToUI keeps no state of its own.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.MsgReadSyncNet;
import com.pelnetix.nearplayer.net.protocol.resp.MsgReadSyncResp;

public class MsgReadSyncDataMgr extends AbstractDataManager{

	
	private MsgReadSyncNet msgReadSyncNet;

	public MsgReadSyncDataMgr(OnUiDataMgrListener cb) {
		super(cb);
		OnNetResponseListener<MsgReadSyncResp> dataListener = new OnNetResponseListener<MsgReadSyncResp>() {

			@Override
			public void sendNetResponseMsg(int what, MsgReadSyncResp data, String errorMsg) {
				sendDataToUIThread(what, data, errorMsg);
			}
		};
		msgReadSyncNet = new MsgReadSyncNet(dataListener);
	}
	
	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		// With no uiCallback the result is dropped.
		if (uiCallback != null) {
			int uiMsg = DataMgrMessages.MSG_READSYNC_FAIL;
			// Success needs WHAT_SUCCESS and a MsgReadSyncResp body. Every other reply is reported
			// as MSG_READSYNC_FAIL.
			if (NetConstants.WHAT_SUCCESS == what && obj instanceof MsgReadSyncResp) {
				uiMsg = DataMgrMessages.MSG_READSYNC_SUCCESS;
			}
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	@Override
	public void cancelNetRequest() {

	}

	/**
	 * Both values go to MsgReadSyncNet unchanged.
	 */
	public void doMsgSyncRead(String userCode,long lastID){
		msgReadSyncNet.doMsgSyncRead(userCode,lastID);
	}

}
