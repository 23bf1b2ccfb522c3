/*
 * Fetches the ad list. getRequest supplies a fresh AdListReq with no parameters, and parsResp
 * turns the JSON reply into an AdListResp via JsonUtil; the class holds no state.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.AdListReq;
import com.pelnetix.nearplayer.net.protocol.resp.AdListResp;

public class AdvListNet extends AbstractNetSource<AdListReq, AdListResp> {

    public AdvListNet(OnNetResponseListener<AdListResp> dataListener) {
	super(dataListener);
    }

    @Override
    public AdListResp parsResp(String jsonString) {
	return JsonUtil.parserObj(jsonString, AdListResp.class);

    }

    @Override
    public AdListReq getRequest() {
	return new AdListReq();
    }

}
