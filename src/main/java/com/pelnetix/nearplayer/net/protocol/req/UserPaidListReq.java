/*
 * A request with business code 1034 that carries only a boxed Integer page index, which is null
 * until it is set.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class UserPaidListReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1034;
	}
	
	private Integer pageIndex;

	public Integer getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}
}
