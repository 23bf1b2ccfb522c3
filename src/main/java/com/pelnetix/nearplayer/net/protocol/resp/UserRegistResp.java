/*
 * Carries the newly created user returned after sign-up.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import com.pelnetix.nearplayer.net.protocol.User;

/**
 * 注册结果
 */
public class UserRegistResp extends BaseResp {

	private User user;

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
