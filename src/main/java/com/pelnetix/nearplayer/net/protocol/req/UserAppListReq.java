/*
 * A request with business code 1025 that carries a page index and a buddy user code; pageIndex is
 * a boxed Integer, and both fields stay null until they are set.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class UserAppListReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1025;
	}
	
	private Integer pageIndex;
	private String userCodeBuddy;

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public Integer getPageIndex() {
		return this.pageIndex;
	}

	public String getUserCodeBuddy() {
		return userCodeBuddy;
	}

	public void setUserCodeBuddy(String userCodeBuddy) {
		this.userCodeBuddy = userCodeBuddy;
	}
	
}
