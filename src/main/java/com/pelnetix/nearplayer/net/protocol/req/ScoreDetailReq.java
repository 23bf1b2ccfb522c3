/*
 * A request with business code 1007 that carries lastItemId, a boxed Long that stays null until it
 * is set.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class ScoreDetailReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1007;
	}

	private Long lastItemId;

	public Long getLastItemId() {
		return lastItemId;
	}

	public void setLastItemId(Long lastItemId) {
		this.lastItemId = lastItemId;
	}
	

}
