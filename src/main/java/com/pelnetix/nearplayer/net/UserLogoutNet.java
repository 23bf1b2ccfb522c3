/*
 * Sends a logout request with an empty UserLogoutReq and parses the reply into a UserLogoutResp.
 * doLogout only starts the inherited request, and the outcome reaches the caller through the
 * listener passed to the constructor.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.UserLogoutReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserLogoutResp;

public class UserLogoutNet extends AbstractNetSource<UserLogoutReq, UserLogoutResp>{

	public UserLogoutNet(OnNetResponseListener<UserLogoutResp> dataListener) {
		super(dataListener);
	}

	@Override
	public UserLogoutResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, UserLogoutResp.class);
	}

	@Override
	public UserLogoutReq getRequest() {
		return new UserLogoutReq();
	}

	public void doLogout() {
		this.doRequest();
	}

}
