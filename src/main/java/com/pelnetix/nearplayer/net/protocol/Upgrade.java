/*
 * Holds an upgrade check result: the version as text and as an int, an upgrade code, a tip message
 * and a download link. It is a BaseBean with only getters and setters.
 */
package com.pelnetix.nearplayer.net.protocol;

public class Upgrade  extends BaseBean{
	
	private String version;
	private int versionInt;
	/**
	 * A bare int with no constants for its values defined here; when unset it reads 0.
	 */
	private int upgradeCode;
	private String tip;
	private String downloadUrl;
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public int getVersionInt() {
		return versionInt;
	}
	public void setVersionInt(int versionInt) {
		this.versionInt = versionInt;
	}
	public int getUpgradeCode() {
		return upgradeCode;
	}
	public void setUpgradeCode(int upgradeCode) {
		this.upgradeCode = upgradeCode;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	
	
}
