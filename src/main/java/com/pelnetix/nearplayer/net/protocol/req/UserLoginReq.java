/*
 * Builds the login request from a User carrying the credentials, a login type and the current
 * Location.
 */
package com.pelnetix.nearplayer.net.protocol.req;

import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.User;

/**
 * Business code 1001: 登录，password 为客户端加密后的密码
 */
public class UserLoginReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		// Fixed code by which the server tells login apart from other requests.
		return 1001;
	}

	private User user;
	/**
	 * A primitive, so it holds 0 unless set.
	 */
	private int loginType;
	private Location location;

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public int getLoginType() {
		return loginType;
	}
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
}
