/*
 * Uploads a string of app package names. uploadApps keeps the string, logs it and calls doRequest.
 * getRequest copies the string into an AppPkgUploadReq, and parsResp turns the reply into an
 * AppPkgUploadResp.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.base.utils.MLog;
import com.pelnetix.nearplayer.net.protocol.req.AppPkgUploadReq;
import com.pelnetix.nearplayer.net.protocol.resp.AppPkgUploadResp;

public class UploadAppsInfoNetSrc extends AbstractNetSource<AppPkgUploadReq, AppPkgUploadResp>{

	private String appPkgNames;
	
	public UploadAppsInfoNetSrc(OnNetResponseListener<AppPkgUploadResp> dataListener) {
		super(dataListener);
	}

	@Override
	public AppPkgUploadResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, AppPkgUploadResp.class);
	}

	@Override
	public AppPkgUploadReq getRequest() {
		AppPkgUploadReq req = new AppPkgUploadReq();
		req.setAppPkgNames(appPkgNames);
		return req;
	}


	/**
	 * The string is passed through unchanged, so the caller decides any separator or format
	 * between names.
	 */
	public void uploadApps(String apps) {
		appPkgNames = apps;
		MLog.info("uploadApps apps is "+apps);
		this.doRequest();
	}

}
