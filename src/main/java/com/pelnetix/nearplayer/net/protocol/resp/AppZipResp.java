/*
 * Response holding the newest zip package's download URL and version number, on top of the fields
 * inherited from BaseResp.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

/**
 * 应用最新zip包列表
 */
public class AppZipResp extends BaseResp  {

	private String zipDownloadUrl;

	private int zipVersion;

	public String getZipDownloadUrl() {
		return zipDownloadUrl;
	}

	public void setZipDownloadUrl(String zipDownloadUrl) {
		this.zipDownloadUrl = zipDownloadUrl;
	}

	public int getZipVersion() {
		return zipVersion;
	}

	/**
	 * Takes a boxed Integer and unboxes it into the int field, so passing null throws
	 * NullPointerException.
	 */
	public void setZipVersion(Integer zipVersion) {
		this.zipVersion = zipVersion;
	}


}
