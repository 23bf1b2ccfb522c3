/*
 * A request with business code 1000 and no fields beyond BaseReq.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class AppActiveReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1000;
	}

}
