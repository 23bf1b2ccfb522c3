package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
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
			int uiMsg = 50;
			if (200 == what && obj instanceof DialogListResp) {
				uiMsg = 49;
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
