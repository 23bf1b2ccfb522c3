/*
 * Requests the lottery list through LotteryListNet and reports the result to the UI callback. Each
 * reply goes from the constructor's listener to sendDataToUIThread. sendMsgToUI keeps no copy of
 * the list and passes the response object itself for the UI to read.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.LotteryListNet;
import com.pelnetix.nearplayer.net.protocol.resp.LotteryListResp;

public class LotteryListDataMgr extends AbstractDataManager{

	
	private LotteryListNet lotteryListNet;

	public LotteryListDataMgr(OnUiDataMgrListener cb) {
		super(cb);
		OnNetResponseListener<LotteryListResp> dataListener = new OnNetResponseListener<LotteryListResp>() {

			@Override
			public void sendNetResponseMsg(int what, LotteryListResp data, String errorMsg) {
				sendDataToUIThread(what, data, errorMsg);
			}
		};
		lotteryListNet = new LotteryListNet(dataListener);
	}
	
	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		if (uiCallback != null) {
			int uiMsg = DataMgrMessages.MSG_GET_LOTTERY_FAIL;
			// A failed what, or a success without a LotteryListResp, is reported as
			// MSG_GET_LOTTERY_FAIL.
			if (NetConstants.WHAT_SUCCESS == what && obj instanceof LotteryListResp) {
				uiMsg = DataMgrMessages.MSG_GET_LOTTERY_SUCCESS;
			}
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	@Override
	public void cancelNetRequest() {

	}

	public void doLotteryList(){
		lotteryListNet.doLotteryList();
	}

}
