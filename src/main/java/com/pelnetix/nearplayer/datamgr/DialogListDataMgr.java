/*
 * Fetches the dialog list through DialogListNet and tells the UI callback whether it arrived. The
 * constructor's listener forwards each reply to sendDataToUIThread, and sendMsgToUI maps it to a
 * success or fail message. The response object is passed along unchanged in both cases.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.DialogListNet;
import com.pelnetix.nearplayer.net.protocol.resp.DialogListResp;

public class DialogListDataMgr extends AbstractDataManager{

	
	private DialogListNet dialogListNet;

	public DialogListDataMgr(OnUiDataMgrListener cb) {
		super(cb);
		OnNetResponseListener<DialogListResp> dataListener = new OnNetResponseListener<DialogListResp>() {

			@Override
			public void sendNetResponseMsg(int what, DialogListResp data, String errorMsg) {
				sendDataToUIThread(what, data, errorMsg);
			}
		};
		dialogListNet = new DialogListNet(dataListener);
	}
	
	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		if (uiCallback != null) {
			int uiMsg = DataMgrMessages.MSG_GET_DIALOG_FAIL;
			// A success what carrying some other type of object is still reported as
			// MSG_GET_DIALOG_FAIL.
			if (NetConstants.WHAT_SUCCESS == what && obj instanceof DialogListResp) {
				uiMsg = DataMgrMessages.MSG_GET_DIALOG_SUCCESS;
			}
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	@Override
	public void cancelNetRequest() {

	}

	public void getDialogList(){
		dialogListNet.doDialogList();
	}

}
