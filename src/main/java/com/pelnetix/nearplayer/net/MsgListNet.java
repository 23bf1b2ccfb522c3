/*
 * Loads the messages exchanged with one buddy. doGetMsgList stores the buddy's user code and
 * starts a request. getRequest puts that code into the MsgListReq as userCodeBuddy, and parsResp
 * maps the JSON reply into a MsgListResp.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.MsgListReq;
import com.pelnetix.nearplayer.net.protocol.resp.MsgListResp;

public class MsgListNet extends AbstractNetSource<MsgListReq, MsgListResp> {
	private String userCode;
	public MsgListNet(OnNetResponseListener<MsgListResp> dataListener) {
		super(dataListener);
	}

	@Override
	public MsgListResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, MsgListResp.class);
	}

	@Override
	public MsgListReq getRequest() {
		MsgListReq req = new MsgListReq();
		req.setUserCodeBuddy(userCode);
		return req;
	}

	public void doGetMsgList(String userCode) {
		this.userCode = userCode;
		doRequest();
	}
}
