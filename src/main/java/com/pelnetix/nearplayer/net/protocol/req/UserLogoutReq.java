/*
 * A request with business code 1003 and no fields beyond BaseReq.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class UserLogoutReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1003;
	}

}
