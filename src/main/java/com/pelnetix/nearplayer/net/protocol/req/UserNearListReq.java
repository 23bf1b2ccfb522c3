/*
 * A request with business code 1021 that carries a Location and a page index; pageIndex is an
 * Integer, so unlike an int it can be left null.
 */
package com.pelnetix.nearplayer.net.protocol.req;

import com.pelnetix.nearplayer.net.protocol.Location;

public class UserNearListReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1021;
	}
	
	private Location location;
	private Integer pageIndex;

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Integer getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}
	
}
