/*
 * A request with business code 1004 and no fields beyond BaseReq.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class UserCheckInReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1004;
	}

}
