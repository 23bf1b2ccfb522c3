/*
 * Reports an installed app to the server through one lazily created shared instance.
 * updateInstallApp stores the App and starts a request. getRequest copies the app's package name,
 * download source, download and share scores, and sharing user code into an AppInstallUploadReq.
 * The listener given at creation ignores every response, so callers get no outcome back.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.App;
import com.pelnetix.nearplayer.net.protocol.req.AppInstallUploadReq;
import com.pelnetix.nearplayer.net.protocol.resp.AppInstallUploadResp;

public class AppInstallUploadNet extends
		AbstractNetSource<AppInstallUploadReq, AppInstallUploadResp> {
	private App app;
	private static AppInstallUploadNet instance;

	private AppInstallUploadNet(
			OnNetResponseListener<AppInstallUploadResp> dataListener) {
		super(dataListener);
	}

	@Override
	public AppInstallUploadResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, AppInstallUploadResp.class);
	}

	@Override
	public AppInstallUploadReq getRequest() {
		AppInstallUploadReq req = new AppInstallUploadReq();
		// Requires updateInstallApp to have set app first; with a null app this line throws
		// NullPointerException.
		req.setAppPkgName(app.getPkgName());
		req.setDownloadFrom(app.getDownloadFrom());
		req.setDownloadScore(app.getScoreDownload());
		req.setShareScore(app.getScoreShare());
		req.setUserCodeShare(app.getShareUserCode());
		return req;
	}

	public void updateInstallApp(App app) {
		this.app = app;
		doRequest();

	}

	/**
	 * Created on the first call and reused afterwards, so the app field holds the argument of the
	 * latest updateInstallApp from any caller.
	 */
	public static AppInstallUploadNet getInstance() {
		if (instance == null) {
			instance = new AppInstallUploadNet(
					new OnNetResponseListener<AppInstallUploadResp>() {

						@Override
						public void sendNetResponseMsg(int what,
								AppInstallUploadResp data, String error) {

						}
					});
		}
		return instance;

	}
}
