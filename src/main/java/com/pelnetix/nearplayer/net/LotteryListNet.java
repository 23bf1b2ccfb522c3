/*
 * Fetches the lottery list. doLotteryList starts the inherited request, getRequest returns an
 * empty LotteryListReq, and parsResp maps the JSON reply into a LotteryListResp through JsonUtil.
 * No paging or filter state is kept, so each call builds the same request.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.LotteryListReq;
import com.pelnetix.nearplayer.net.protocol.resp.LotteryListResp;

public class LotteryListNet extends
		AbstractNetSource<LotteryListReq, LotteryListResp> {

	public LotteryListNet(OnNetResponseListener<LotteryListResp> dataListener) {
		super(dataListener);
	}

	@Override
	public LotteryListResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, LotteryListResp.class);

	}

	@Override
	public LotteryListReq getRequest() {
		return new LotteryListReq();
	}

	public void doLotteryList() {
		doRequest();
	}

}
