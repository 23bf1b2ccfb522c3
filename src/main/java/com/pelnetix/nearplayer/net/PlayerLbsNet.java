/*
 * Sends a location request for one user code and parses the JSON reply into a UserLocationResp.
 * requestPlayerLbs stores the code and then calls doRequest; getRequest copies that stored code
 * into the request's buddy field.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.UserLocationReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserLocationResp;

public class PlayerLbsNet extends AbstractNetSource<UserLocationReq, UserLocationResp>{

	private String userCode;
	
	public PlayerLbsNet(OnNetResponseListener<UserLocationResp> dataListener) {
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
	 * The field is assigned before doRequest because getRequest reads the field, not this
	 * parameter.
	 */
	public void requestPlayerLbs(String userCode) {
		this.userCode=userCode;
		doRequest();
	}

}
