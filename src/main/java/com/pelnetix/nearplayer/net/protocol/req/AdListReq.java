/*
 * A request with business code 1027 and no fields beyond BaseReq.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class AdListReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1027;
	}

}
