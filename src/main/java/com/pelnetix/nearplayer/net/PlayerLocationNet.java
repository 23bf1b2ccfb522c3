/*
 * Builds a UserLocationReq carrying a user code and parses the reply into a UserLocationResp.
 * getUserLocation only records the code, getRequest copies it into the request's buddy field, and
 * the request itself is started through the inherited doRequest.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.UserLocationReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserLocationResp;

public class PlayerLocationNet  extends AbstractNetSource<UserLocationReq, UserLocationResp>{

	private String userCode;

	public PlayerLocationNet(OnNetResponseListener<UserLocationResp> dataListener) {
		super(dataListener);
	}

	@Override
	public UserLocationResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, UserLocationResp.class);
	}

	@Override
	public UserLocationReq getRequest() {
		UserLocationReq req = new UserLocationReq();
		req.setUserCodeBuddy(userCode);
		return req;
	}

	/**
	 * This method only stores the code and sends nothing, so a caller must still invoke doRequest
	 * afterward.
	 */
	public void getUserLocation(String userCode) {
		this.userCode=userCode;
	}

}
