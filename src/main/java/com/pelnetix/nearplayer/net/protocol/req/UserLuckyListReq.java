/*
 * A request with business code 1020 and no fields beyond BaseReq.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class UserLuckyListReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1020;
	}

}
