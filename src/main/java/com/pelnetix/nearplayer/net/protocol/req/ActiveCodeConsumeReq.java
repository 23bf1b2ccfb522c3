/*
 * A request with business code 1040 that carries one activation code string; the empty constructor
 * leaves activeCode null until it is set.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class ActiveCodeConsumeReq extends BaseReq {

	public ActiveCodeConsumeReq() {
		
	}
	@Override
	public Integer getBusinessCode() {
		return 1040;
	}
	

	private String activeCode;

	public String getActiveCode() {
		return activeCode;
	}
	public void setActiveCode(String activeCode) {
		this.activeCode = activeCode;
	}
	

}
