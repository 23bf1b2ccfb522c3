/*
 * Holds the data for one downloadable app through getters and setters that contain no logic. The
 * fields cover the package name, display fields, the version as both text and an int, a download
 * link, two score values, and where the download came from. It extends BaseBean and is held by
 * UserApp.
 */
package com.pelnetix.nearplayer.net.protocol;

public class App extends BaseBean{

	private String pkgName;
	private String icon;
	private String name;
	private String version;
	private String downloadUrl;
	private int scoreDownload;
	private int scoreShare;
	private String profile; //应用简介
	private double size;
	private String sizeNick;
	/**
	 * versionInt is kept apart from the version string, and nothing here keeps the two in step, so
	 * setting one leaves the other unchanged.
	 */
	private int versionInt;
	
	/**
	 * Compare this against DOWNLOAD_FROM_SHARE and DOWNLOAD_FROM_ADV; an App never given a value
	 * keeps the int default 0, which matches neither.
	 */
	private int downloadFrom; //get 1 from share ,2 from adv
	private String shareUserCode;
	
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public int getScoreDownload() {
		return scoreDownload;
	}
	public void setScoreDownload(int scoreDownload) {
		this.scoreDownload = scoreDownload;
	}
	public int getScoreShare() {
		return scoreShare;
	}
	public void setScoreShare(int scoreShare) {
		this.scoreShare = scoreShare;
	}
	public String getProfile() {
		return profile;
	}
	public void setProfile(String profile) {
		this.profile = profile;
	}
	public double getSize() {
		return size;
	}
	public void setSize(double size) {
		this.size = size;
	}
	public String getSizeNick() {
		return sizeNick;
	}
	public void setSizeNick(String sizeNick) {
		this.sizeNick = sizeNick;
	}
	public int getVersionInt() {
		return versionInt;
	}
	public void setVersionInt(int versionInt) {
		this.versionInt = versionInt;
	}
	/**
	 * These are the values for downloadFrom, but the field is a plain int, so its setter accepts
	 * any number and not only these two.
	 */
	public static final int DOWNLOAD_FROM_SHARE=1;
	public static final int DOWNLOAD_FROM_ADV=2;
	
	public int getDownloadFrom() {
		return downloadFrom;
	}
	public void setDownloadFrom(int downloadFrom) {
		this.downloadFrom = downloadFrom;
	}
	public String getShareUserCode() {
		return shareUserCode;
	}
	public void setShareUserCode(String shareUserCode) {
		this.shareUserCode = shareUserCode;
	}

}
