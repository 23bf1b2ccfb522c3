/*
 * A request with business code 1030 and no fields beyond BaseReq.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class LotteryListReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1030;
	}

}
