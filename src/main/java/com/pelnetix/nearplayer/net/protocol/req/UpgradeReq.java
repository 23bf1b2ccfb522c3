/*
 * A request with business code 2000 and no fields beyond BaseReq.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class UpgradeReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 2000;
	}

}
