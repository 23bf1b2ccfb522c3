/*
 * Carries the user's profile as the server saved it after an update.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import com.pelnetix.nearplayer.net.protocol.User;

/**
 * 更新后的资料
 */
public class UserProfileUpdateResp extends BaseResp {

	private User user;

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
