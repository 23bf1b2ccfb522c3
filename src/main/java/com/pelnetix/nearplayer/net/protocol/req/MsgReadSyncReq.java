/*
 * A request with business code 1011 that carries a message id and a buddy user code; msgId is a
 * boxed Long, so it can be left null.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class MsgReadSyncReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1011;
	}
	
	private Long msgId;
	private String userCodeBuddy;

	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public String getUserCodeBuddy() {
		return userCodeBuddy;
	}

	public void setUserCodeBuddy(String userCodeBuddy) {
		this.userCodeBuddy = userCodeBuddy;
	}
	
	
}
