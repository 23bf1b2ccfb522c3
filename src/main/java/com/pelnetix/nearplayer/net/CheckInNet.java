/*
 * Performs a user check-in. doCheckIn starts the inherited request, getRequest supplies an empty
 * UserCheckInReq, and parsResp converts the JSON reply into a UserCheckInResp. No fields are kept,
 * so repeated check-ins build identical requests.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.UserCheckInReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserCheckInResp;

public class CheckInNet extends
		AbstractNetSource<UserCheckInReq, UserCheckInResp> {

	public CheckInNet(OnNetResponseListener<UserCheckInResp> dataListener) {
		super(dataListener);
	}

	@Override
	public UserCheckInResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, UserCheckInResp.class);
	}

	@Override
	public UserCheckInReq getRequest() {
		return new UserCheckInReq();
	}

	public void doCheckIn() {
		doRequest();
	}
}
