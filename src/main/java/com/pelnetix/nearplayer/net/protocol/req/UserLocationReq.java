/*
 * A request with business code 1026 that names one buddy by user code in userCodeBuddy.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class UserLocationReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1026;
	}
	
	private String userCodeBuddy;

	public String getUserCodeBuddy() {
		return userCodeBuddy;
	}

	public void setUserCodeBuddy(String userCodeBuddy) {
		this.userCodeBuddy = userCodeBuddy;
	}
	
}
