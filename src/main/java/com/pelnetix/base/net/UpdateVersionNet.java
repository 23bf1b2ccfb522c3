/*
 * Version-upgrade source for AbstractNetSource: it supplies an empty UpgradeReq and turns the
 * response text into an UpgradeResp through JsonUtil.
 */
package com.pelnetix.base.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.nearplayer.net.protocol.req.UpgradeReq;
import com.pelnetix.nearplayer.net.protocol.resp.UpgradeResp;

public class UpdateVersionNet extends AbstractNetSource<UpgradeReq, UpgradeResp> {

	public UpdateVersionNet(OnNetResponseListener<UpgradeResp> dataListener) {
		super(dataListener);
		
	}

	@Override
	public UpgradeResp parsResp(String jsonString) {
		// Collapses each doubled backslash into one before parsing; a parse failure returns null.
		jsonString = jsonString.replace("\\\\", "\\");
		return JsonUtil.parserObj(jsonString,
				UpgradeResp.class);
	}

	@Override
	public UpgradeReq getRequest() {
		return new UpgradeReq();
	}


}
