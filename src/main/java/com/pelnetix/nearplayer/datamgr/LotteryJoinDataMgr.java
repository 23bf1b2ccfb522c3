/*
 * Submits a lottery code through LotteryJoinNet and reports to the UI callback whether joining
 * succeeded. The constructor's listener forwards each reply, with its what code and error text, to
 * sendDataToUIThread. sendMsgToUI chooses the message and hands the reply object on.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.LotteryJoinNet;
import com.pelnetix.nearplayer.net.protocol.resp.LotteryJoinResp;

public class LotteryJoinDataMgr extends AbstractDataManager{

	
	private LotteryJoinNet lotteryJoinNet;

	public LotteryJoinDataMgr(OnUiDataMgrListener cb) {
		super(cb);
		OnNetResponseListener<LotteryJoinResp> dataListener = new OnNetResponseListener<LotteryJoinResp>() {

			@Override
			public void sendNetResponseMsg(int what, LotteryJoinResp data, String errorMsg) {
				sendDataToUIThread(what, data, errorMsg);
			}
		};
		lotteryJoinNet = new LotteryJoinNet(dataListener);
	}
	
	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		if (uiCallback != null) {
			int uiMsg = DataMgrMessages.MSG_JOIN_LOTTERY_FAIL;
			// Only WHAT_SUCCESS with a LotteryJoinResp gives MSG_JOIN_LOTTERY_SUCCESS.
			// WHAT_RESP_ERR and every other case give MSG_JOIN_LOTTERY_FAIL.
			if (NetConstants.WHAT_SUCCESS == what && obj instanceof LotteryJoinResp) {
				uiMsg = DataMgrMessages.MSG_JOIN_LOTTERY_SUCCESS;
			} else if (NetConstants.WHAT_RESP_ERR == what) {
				uiMsg = DataMgrMessages.MSG_JOIN_LOTTERY_FAIL;
			}
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	@Override
	public void cancelNetRequest() {

	}

	public void doLotteryJoin(String lotteryCode) {
		lotteryJoinNet.doLotteryJoin(lotteryCode);
	}

}
