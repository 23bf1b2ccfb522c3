/*
 * Submits an activation code. activeCode stores the code and starts the request, getRequest copies
 * the stored code into an ActiveCodeConsumeReq, and parsResp maps the JSON reply to an
 * ActiveCodeConsumeResp.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.ActiveCodeConsumeReq;
import com.pelnetix.nearplayer.net.protocol.resp.ActiveCodeConsumeResp;

public class ActiveCodeNet extends
		AbstractNetSource<ActiveCodeConsumeReq, ActiveCodeConsumeResp> {
	private String activeCode;

	public ActiveCodeNet(
			OnNetResponseListener<ActiveCodeConsumeResp> dataListener) {
		super(dataListener);
	}

	@Override
	public ActiveCodeConsumeResp parsResp(String jsonString) {
		return JsonUtil
				.parserObj(jsonString, ActiveCodeConsumeResp.class);

	}

	@Override
	public ActiveCodeConsumeReq getRequest() {
		ActiveCodeConsumeReq req = new ActiveCodeConsumeReq();
		req.setActiveCode(activeCode);
		return req;
	}

	public void activeCode(String activeCode) {
		// Assigned before doRequest, so any request built from getRequest during that call carries
		// this code; a null code is copied as is.
		this.activeCode = activeCode;

		doRequest();
	}

}
