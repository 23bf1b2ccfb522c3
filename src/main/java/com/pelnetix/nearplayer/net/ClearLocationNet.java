/*
 * Asks the server to clear the location. doClearLocation triggers the inherited request,
 * getRequest returns an empty ClearLocationReq, and parsResp maps the JSON reply into a
 * ClearLocationResp with JsonUtil. Nothing is stored between calls.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.ClearLocationReq;
import com.pelnetix.nearplayer.net.protocol.resp.ClearLocationResp;

public class ClearLocationNet extends
		AbstractNetSource<ClearLocationReq, ClearLocationResp> {

	public ClearLocationNet(
			OnNetResponseListener<ClearLocationResp> dataListener) {
		super(dataListener);
	}

	@Override
	public ClearLocationResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, ClearLocationResp.class);
	}

	@Override
	public ClearLocationReq getRequest() {
		return new ClearLocationReq();
	}

	public void doClearLocation() {
		doRequest();
	}
}
