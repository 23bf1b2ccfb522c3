/*
 * A request with business code 2001 that reports an app install: the package name, the sharing
 * user's code, two score values and the download source.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class AppInstallUploadReq extends BaseReq {

	public AppInstallUploadReq() {
		
	}
	
	@Override
	public Integer getBusinessCode() {
		return 2001;
	}
	

	private String appPkgName;
	private String userCodeShare; //来源用户
	/**
	 * The score ints default to 0, so a request built without setting them reads zero for both.
	 */
	private int downloadScore;
	private int shareScore;
	
	/**
	 * This is a plain int with no constants in this class; App defines DOWNLOAD_FROM_SHARE = 1 and
	 * DOWNLOAD_FROM_ADV = 2 for its field of the same name.
	 */
	private int downloadFrom;
	
	
	public String getAppPkgName() {
		return appPkgName;
	}
	public void setAppPkgName(String appPkgName) {
		this.appPkgName = appPkgName;
	}
	public String getUserCodeShare() {
		return userCodeShare;
	}
	public void setUserCodeShare(String userCodeShare) {
		this.userCodeShare = userCodeShare;
	}
	public int getDownloadScore() {
		return downloadScore;
	}
	public void setDownloadScore(int downloadScore) {
		this.downloadScore = downloadScore;
	}
	public int getShareScore() {
		return shareScore;
	}
	public void setShareScore(int shareScore) {
		this.shareScore = shareScore;
	}
	public int getDownloadFrom() {
		return downloadFrom;
	}
	public void setDownloadFrom(int downloadFrom) {
		this.downloadFrom = downloadFrom;
	}
	

}
