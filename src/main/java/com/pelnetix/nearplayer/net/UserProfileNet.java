/*
 * Loads one user's profile. doGetUserProfile stores the target user code and calls doRequest,
 * getRequest places the code in a UserProfileReq, and the JSON reply is parsed into a
 * UserProfileResp.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.UserProfileReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserProfileResp;

public class UserProfileNet extends AbstractNetSource<UserProfileReq, UserProfileResp>{

	private String targetUserCode;
	
	public UserProfileNet(OnNetResponseListener<UserProfileResp> dataListener) {
		super(dataListener);

	}

	@Override
	public UserProfileResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, UserProfileResp.class);
	}

	@Override
	public UserProfileReq getRequest() {
		UserProfileReq req = new UserProfileReq();
		req.setTargetUserCode(targetUserCode);
		return req;
	}

	/**
	 * The code is kept in a field so getRequest can read it, and each call overwrites the previous
	 * target.
	 */
	public void doGetUserProfile(String userCode) {
		this.targetUserCode = userCode;
		this.doRequest();
	}

}
