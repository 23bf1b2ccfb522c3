/*
 * Sends a chat message. doMsgSend stores the recipient code, text and type, then starts a request
 * that getRequest fills in as msg, msgType and userCodeBuddy. parsResp maps the JSON reply into a
 * MsgSendResp.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.MsgSendReq;
import com.pelnetix.nearplayer.net.protocol.resp.MsgSendResp;

public class MsgSendNet extends AbstractNetSource<MsgSendReq, MsgSendResp> {
	private String usercode;
	private String content;
	private int type;
	
	public MsgSendNet(OnNetResponseListener<MsgSendResp> dataListener) {
		super(dataListener);
	}

	@Override
	public MsgSendResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, MsgSendResp.class);
	}

	@Override
	public MsgSendReq getRequest() {
		MsgSendReq req = new MsgSendReq();
		req.setMsg(content);
		req.setMsgType(type);
		req.setUserCodeBuddy(usercode);
		return req;
	}

	/**
	 * Arguments come in the order recipient, content, type. The fields are set before doRequest so
	 * that a request built during that call carries these values.
	 */
	public void doMsgSend(String usercode, String content,int msgtype) {
		this.usercode = usercode;
		this.content = content;
		this.type = msgtype;
		doRequest();
	}
}
