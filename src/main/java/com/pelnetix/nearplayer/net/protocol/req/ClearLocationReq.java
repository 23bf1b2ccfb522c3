/*
 * A request with business code 1033 and no fields beyond BaseReq.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class ClearLocationReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1033;
	}

}
