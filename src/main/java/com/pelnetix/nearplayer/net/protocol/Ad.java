/*
 * Holds one advertisement as the server describes it: where it is shown, what kind it is, its
 * title and image, and either a link to open or an app to download.
 */
package com.pelnetix.nearplayer.net.protocol;

/**
 * 广告：position 为展示位置，adType 1 下载 app，2 打开网页链接
 */
public class Ad extends BaseBean {

	private int position;
	private int adType;
	private String adTitle;
	private String adImage;
	private String linkUrl;
	/**
	 * Details of the app to download, which pertain to adType 1.
	 */
	private App app;

	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getAdType() {
		return adType;
	}
	public void setAdType(int adType) {
		this.adType = adType;
	}
	public String getAdTitle() {
		return adTitle;
	}
	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}
	public String getAdImage() {
		return adImage;
	}
	public void setAdImage(String adImage) {
		this.adImage = adImage;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public App getApp() {
		return app;
	}
	public void setApp(App app) {
		this.app = app;
	}
}
