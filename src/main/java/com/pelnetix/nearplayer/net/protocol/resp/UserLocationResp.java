/*
 * Carries a user's location when it may be viewed, or else an Order to pay, so callers check which
 * field is set.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.Order;

/**
 * 用户位置：可看时给 location，需付费时给 order
 */
public class UserLocationResp extends BaseResp {

	private Location location;
	private Order order;

	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public Order getOrder() {
		return order;
	}
	public void setOrder(Order order) {
		this.order = order;
	}
}
