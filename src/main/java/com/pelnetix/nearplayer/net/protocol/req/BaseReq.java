/*
 * The abstract base of the requests: each subclass overrides getBusinessCode to return its own
 * fixed code, and all share a uuid and a UserAgent that are filled in through setters.
 */
package com.pelnetix.nearplayer.net.protocol.req;

import com.pelnetix.nearplayer.net.protocol.UserAgent;

public abstract class BaseReq {
	
	private String uuid;
	private Integer businessCode;
	private UserAgent userAgent;
	

	/**
	 * Every shown subclass returns a constant here, so the request class alone picks the code.
	 */
	public abstract Integer getBusinessCode();
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public UserAgent getUserAgent() {
		return userAgent;
	}
	public void setUserAgent(UserAgent userAgent) {
		this.userAgent = userAgent;
	}
	public void setBusinessCode(Integer businessCode) {
		this.businessCode = businessCode;
	}

}
