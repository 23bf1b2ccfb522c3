/*
 * A request with business code 1008 and no fields beyond BaseReq.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class DialogListReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1008;
	}

}
