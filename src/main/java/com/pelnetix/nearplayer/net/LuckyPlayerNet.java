/*
 * Source for the lucky-player list. getRequest builds an empty UserLuckyListReq, and parsResp
 * parses the JSON reply into a UserLuckyListResp. No paging state is stored, so every request it
 * builds is identical, and no method declared here starts one.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.UserLuckyListReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserLuckyListResp;

public class LuckyPlayerNet extends
		AbstractNetSource<UserLuckyListReq, UserLuckyListResp> {

	public LuckyPlayerNet(OnNetResponseListener<UserLuckyListResp> dataListener) {
		super(dataListener);
	}

	@Override
	public UserLuckyListResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString,
				UserLuckyListResp.class);
	}

	@Override
	public UserLuckyListReq getRequest() {
		return new UserLuckyListReq();
	}

	public void reset() {

	}
}
