/*
 * A request with business code 1005 that names the user to look up in targetUserCode, which is
 * null until it is set.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class UserProfileReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1005;
	}
	
	private String targetUserCode;

	public void setTargetUserCode(String targetUserCode) {
		this.targetUserCode = targetUserCode;
	}

	public String getTargetUserCode() {
		return targetUserCode;
	}
	
	

}
