/*
 * Sends an empty UpgradeReq and parses the JSON reply into an UpgradeResp for the listener given
 * at construction. doUpgrade only starts the inherited request, since the request carries no
 * fields of its own.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.UpgradeReq;
import com.pelnetix.nearplayer.net.protocol.resp.UpgradeResp;

public class UpgradeNet extends AbstractNetSource<UpgradeReq, UpgradeResp>{

	public UpgradeNet(OnNetResponseListener<UpgradeResp> dataListener) {
		super(dataListener);
	}

	@Override
	public UpgradeResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, UpgradeResp.class);
	}

	@Override
	public UpgradeReq getRequest() {
		return new UpgradeReq();
	}

	public void doUpgrade() {
		this.doRequest();
	}

}
