/*
 * A request with business code 1010 that names one buddy by user code through userCodeBuddy.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class MsgListReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1010;
	}
	
	private String userCodeBuddy;

	public String getUserCodeBuddy() {
		return userCodeBuddy;
	}

	public void setUserCodeBuddy(String userCodeBuddy) {
		this.userCodeBuddy = userCodeBuddy;
	}
	
	
	
}
