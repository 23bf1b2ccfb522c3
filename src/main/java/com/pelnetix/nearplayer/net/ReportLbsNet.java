/*
 * Uploads the device location in a LocationUploadReq whose Location is filled by initLBS when the
 * request is built. The static reportLBS is the entry point. It checks a stored setting and the
 * login state, then sends through a one-off instance whose listener ignores the result.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.req.LocationUploadReq;
import com.pelnetix.nearplayer.net.protocol.req.LocationUploadResp;

public class ReportLbsNet extends AbstractNetSource<LocationUploadReq, LocationUploadResp> {



	public ReportLbsNet(
			OnNetResponseListener<LocationUploadResp> dataListener) {
		super(dataListener);
	}

	@Override
	public LocationUploadResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString,LocationUploadResp.class);
	}

	@Override
	public LocationUploadReq getRequest() {
		LocationUploadReq req = new LocationUploadReq();
		Location location = new Location();
		location.initLBS();
		req.setLocation(location);
		return req;
	}
	
	/**
	 * The stored "lbs" value blocks reporting only when it equals "false". A null or any other
	 * value lets the report go ahead, as long as GlobalParams.isLogin() is true.
	 */
	public static void reportLBS(){
		String value = DataStoreUtils.readLocalInfo("lbs");
		if(!"false".equals(value) && GlobalParams.isLogin()){
			ReportLbsNet reportLbsNet = new ReportLbsNet(new OnNetResponseListener<LocationUploadResp>() {
				
				// The status, data and error text are all discarded, so the caller never learns
				// whether the upload succeeded.
				@Override
				public void sendNetResponseMsg(int what, LocationUploadResp data,
						String errInfo) {
				}
			});
			reportLbsNet.doRequest();
		}
	}

}
