/*
 * Builds the request that saves an edited profile, pairing the updated User with a Location that
 * may be left null.
 */
package com.pelnetix.nearplayer.net.protocol.req;

import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.User;

/**
 * Business code 1006: 更新资料，location 可为空
 */
public class UserProfileUpdateReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		// Fixed code by which the server tells this request apart.
		return 1006;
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
