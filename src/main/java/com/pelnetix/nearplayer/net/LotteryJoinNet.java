/*
 * Joins a lottery by code. doLotteryJoin stores the code and starts the request, getRequest copies
 * the code into a LotteryJoinReq, and parsResp converts the JSON reply into a LotteryJoinResp.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.LotteryJoinReq;
import com.pelnetix.nearplayer.net.protocol.resp.LotteryJoinResp;

public class LotteryJoinNet extends
		AbstractNetSource<LotteryJoinReq, LotteryJoinResp> {
	private String lotteryCode;

	public LotteryJoinNet(OnNetResponseListener<LotteryJoinResp> dataListener) {
		super(dataListener);
	}

	@Override
	public LotteryJoinResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, LotteryJoinResp.class);

	}

	@Override
	public LotteryJoinReq getRequest() {
		LotteryJoinReq req = new LotteryJoinReq();
		req.setLotteryCode(lotteryCode);
		return req;
	}

	public void doLotteryJoin(String lotteryCode) {
		// Set before doRequest. A later call overwrites it, so getRequest only ever sees the most
		// recent code.
		this.lotteryCode = lotteryCode;
		doRequest();
	}

}
