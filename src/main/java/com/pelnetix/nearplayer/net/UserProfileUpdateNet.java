/*
 * Submits profile changes. doUpdateUserProfile stores the User and an optional Location, then
 * calls doRequest. getRequest packs them into a UserProfileUpdateReq, and the reply is parsed into
 * a UserProfileUpdateResp.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.req.UserProfileUpdateReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserProfileUpdateResp;

public class UserProfileUpdateNet extends AbstractNetSource<UserProfileUpdateReq, UserProfileUpdateResp>{

	private User user;
	
	private Location location;

	public UserProfileUpdateNet(
			OnNetResponseListener<UserProfileUpdateResp> dataListener) {
		super(dataListener);
	}

	@Override
	public UserProfileUpdateResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, UserProfileUpdateResp.class);
	}

	@Override
	public UserProfileUpdateReq getRequest() {
		UserProfileUpdateReq req = new UserProfileUpdateReq();
		req.setUser(user);
		// A null location is left off the request, so a profile can be updated without sending a
		// position. The user is set in every case, even when it is null.
		if(null != location)
			req.setLocation(location);
		return req;
	}

	/**
	 * Passing null for loc clears any location kept from an earlier call, so the next request
	 * carries none.
	 */
	public void doUpdateUserProfile(User user, Location loc) {
		this.user = user;
		this.location = loc;
		this.doRequest();
	}

}
