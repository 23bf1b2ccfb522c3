/*
 * A request with business code 1023 and no fields beyond BaseReq.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class AppZipReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1023;
	}

}
