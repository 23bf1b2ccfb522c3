/*
 * A request with business code 1024 that carries its package names in one String field,
 * appPkgNames, rather than in a list.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class AppPkgUploadReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1024;
	}
	
	public AppPkgUploadReq() {
		
	}

	private String appPkgNames;

	public String getAppPkgNames() {
		return appPkgNames;
	}

	public void setAppPkgNames(String appPkgNames) {
		this.appPkgNames = appPkgNames;
	}
	
	
	

}
