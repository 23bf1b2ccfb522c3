/*
 * A request with business code 1032 that carries one Location; the empty constructor leaves it
 * null until setLocation is called.
 */
package com.pelnetix.nearplayer.net.protocol.req;

import com.pelnetix.nearplayer.net.protocol.Location;

public class LocationUploadReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1032;
	}
	
	public LocationUploadReq() {
		
	}

	private Location location;
	
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}

}
