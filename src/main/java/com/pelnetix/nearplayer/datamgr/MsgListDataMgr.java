/*
 * Fetches the message list for a user code through MsgListNet and reports it to the UI callback.
 * The constructor's listener forwards each reply to sendDataToUIThread. sendMsgToUI picks
 * MSG_GET_LISTMSG_SUCCESS only for a WHAT_SUCCESS reply carrying a MsgListResp, else
 * MSG_GET_LISTMSG_FAIL, and passes the reply object along in either case.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.MsgListNet;
import com.pelnetix.nearplayer.net.protocol.resp.MsgListResp;

public class MsgListDataMgr extends AbstractDataManager{

	
	private MsgListNet msgListNet;

	public MsgListDataMgr(OnUiDataMgrListener cb) {
		super(cb);
		OnNetResponseListener<MsgListResp> dataListener = new OnNetResponseListener<MsgListResp>() {

			@Override
			public void sendNetResponseMsg(int what, MsgListResp data, String errorMsg) {
				sendDataToUIThread(what, data, errorMsg);
			}
		};
		msgListNet = new MsgListNet(dataListener);
	}
	
	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		if (uiCallback != null) {
			int uiMsg = DataMgrMessages.MSG_GET_LISTMSG_FAIL;
			if (NetConstants.WHAT_SUCCESS == what && obj instanceof MsgListResp) {
				uiMsg = DataMgrMessages.MSG_GET_LISTMSG_SUCCESS;
			}
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	@Override
	public void cancelNetRequest() {

	}

	/**
	 * The user code goes to MsgListNet as given; nothing is checked or cached here.
	 */
	public void doGetMsgList(String usercode){
		msgListNet.doGetMsgList(usercode);
	}

}
