/*
 * Fetches score details, optionally continuing after a given item id. requestMyScore stores the id
 * and starts a request, getRequest adds the id to the ScoreDetailReq only when it is non-zero, and
 * parsResp maps the reply to a ScoreDetailResp.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.ScoreDetailReq;
import com.pelnetix.nearplayer.net.protocol.resp.ScoreDetailResp;

public class MyScoreDetailNet extends
		AbstractNetSource<ScoreDetailReq, ScoreDetailResp> {

	public MyScoreDetailNet(
			OnNetResponseListener<ScoreDetailResp> dataListener) {
		super(dataListener);
	}

	@Override
	public ScoreDetailResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, ScoreDetailResp.class);

	}

	@Override
	public ScoreDetailReq getRequest() {
		ScoreDetailReq req = new ScoreDetailReq();
		// Zero means no item id is sent. For example, requestMyScore(0) leaves lastItemId unset in
		// the request, while requestMyScore(57) sends 57.
		if (0!=lastItemId) {
			req.setLastItemId(lastItemId);
		}
		return req;
	}

	private long lastItemId;

	public void requestMyScore(long lastItemId) {
		this.lastItemId = lastItemId;
		doRequest();
	}

}
