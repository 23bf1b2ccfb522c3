/*
 * Fetches the app zip data with a fresh AppZipReq that has no parameters, and maps the JSON reply
 * to an AppZipResp through JsonUtil. No fields are kept, so each request built is identical.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.AppZipReq;
import com.pelnetix.nearplayer.net.protocol.resp.AppZipResp;

public class AppZipNet extends AbstractNetSource<AppZipReq, AppZipResp> {

    public AppZipNet(OnNetResponseListener<AppZipResp> dataListener) {
	super(dataListener);
    }

    @Override
    public AppZipResp parsResp(String jsonString) {
	return JsonUtil.parserObj(jsonString, AppZipResp.class);

    }

    @Override
    public AppZipReq getRequest() {
	return new AppZipReq();
    }

}
