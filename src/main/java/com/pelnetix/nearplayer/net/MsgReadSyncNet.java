/*
 * Sends a read-sync marker for the messages with one buddy. doMsgSyncRead stores the buddy code
 * and a message id, and getRequest copies them into a MsgReadSyncReq as userCodeBuddy and msgId.
 * parsResp parses the reply into a MsgReadSyncResp.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.MsgReadSyncReq;
import com.pelnetix.nearplayer.net.protocol.resp.MsgReadSyncResp;

public class MsgReadSyncNet extends
		AbstractNetSource<MsgReadSyncReq, MsgReadSyncResp> {
	private long lastID;
	private String userCodeBuddy;
	
	
	public MsgReadSyncNet(OnNetResponseListener<MsgReadSyncResp> dataListener) {
		super(dataListener);
	}

	@Override
	public MsgReadSyncResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, MsgReadSyncResp.class);
	}

	@Override
	public MsgReadSyncReq getRequest() {
		MsgReadSyncReq req = new MsgReadSyncReq();
		req.setMsgId(lastID);
		req.setUserCodeBuddy(userCodeBuddy);
		return req;
	}

	public void doMsgSyncRead(String userCode,long lastID) {
		this.lastID = lastID;
		// The userCode parameter becomes userCodeBuddy in the request, and lastID becomes its
		// msgId.
		this.userCodeBuddy = userCode;
		doRequest();
	}
}
