/*
 * Carries a user's profile when it is viewable, or an Order to pay when it is not; callers choose
 * the path by which field is non-null.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import com.pelnetix.nearplayer.net.protocol.Order;
import com.pelnetix.nearplayer.net.protocol.User;

/**
 * 用户资料：可看时给 user，需付费时给 order
 */
public class UserProfileResp extends BaseResp {

	private User user;
	private Order order;

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public Order getOrder() {
		return order;
	}
	public void setOrder(Order order) {
		this.order = order;
	}
}
