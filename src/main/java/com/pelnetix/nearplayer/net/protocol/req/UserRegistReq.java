/*
 * Builds the sign-up request from the new user's details and their location.
 */
package com.pelnetix.nearplayer.net.protocol.req;

import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.User;

/**
 * Business code 1002: 注册
 */
public class UserRegistReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		// Fixed code by which the server tells registration apart.
		return 1002;
	}

	private User user;
	private Location location;

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
}
