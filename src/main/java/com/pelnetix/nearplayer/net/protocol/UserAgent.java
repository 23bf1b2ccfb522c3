/*
 * Holds the client details a request carries: app version code and name, the session token and the
 * current user code.
 */
package com.pelnetix.nearplayer.net.protocol;

/**
 * 每个请求都带上的客户端信息：应用版本、会话和当前用户
 */
public class UserAgent {

	/**
	 * Boxed, so it stays null when unset rather than reading as 0.
	 */
	private Integer versionCode;

	private String versionName;

	private String session;

	private String userCode;

	public Integer getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

}
