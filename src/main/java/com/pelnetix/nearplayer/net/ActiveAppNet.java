/*
 * Network source for the app-activation call. It sends an AppActiveReq with no fields set and
 * parses the JSON reply into an AppActiveResp through JsonUtil.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.AppActiveReq;
import com.pelnetix.nearplayer.net.protocol.resp.AppActiveResp;

public class ActiveAppNet extends AbstractNetSource<AppActiveReq, AppActiveResp> {

	public ActiveAppNet(OnNetResponseListener<AppActiveResp> dataListener) {
		super(dataListener);
	}

	@Override
	public AppActiveResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, AppActiveResp.class);

	}

	@Override
	public AppActiveReq getRequest() {
		// Builds a new request object each time, carrying no state from this instance.
		return new AppActiveReq();
	}
}
