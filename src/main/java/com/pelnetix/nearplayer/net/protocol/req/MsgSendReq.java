/*
 * Builds the request that sends one chat message, with its content and content type, to the user
 * named by userCodeBuddy.
 */
package com.pelnetix.nearplayer.net.protocol.req;

/**
 * Business code 1009: 发消息给 userCodeBuddy
 */
public class MsgSendReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		// Fixed code by which the server tells this request apart from the others.
		return 1009;
	}

	private String userCodeBuddy;
	private String msg;
	private int msgType;

	public String getUserCodeBuddy() {
		return userCodeBuddy;
	}
	public void setUserCodeBuddy(String userCodeBuddy) {
		this.userCodeBuddy = userCodeBuddy;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
