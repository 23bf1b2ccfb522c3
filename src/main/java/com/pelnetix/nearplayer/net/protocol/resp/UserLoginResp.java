/*
 * Carries the logged-in User the server returns, along with a flag for today's check-in.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import com.pelnetix.nearplayer.net.protocol.User;

/**
 * 登录结果，checkin 表示今天已签到
 */
public class UserLoginResp extends BaseResp {

	private User user;
	private boolean checkin;

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public boolean isCheckin() {
		return checkin;
	}
	public void setCheckin(boolean checkin) {
		this.checkin = checkin;
	}
}
