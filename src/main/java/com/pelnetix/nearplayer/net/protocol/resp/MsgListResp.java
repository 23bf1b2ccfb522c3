/*
 * Carries the messages exchanged with one user, as the server returns them.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import java.util.ArrayList;
import com.pelnetix.nearplayer.net.protocol.Message;

/**
 * 与某用户的消息
 */
public class MsgListResp extends BaseResp {

	private ArrayList<Message> msgList;

	public ArrayList<Message> getMsgList() {
		return msgList;
	}
	public void setMsgList(ArrayList<Message> msgList) {
		this.msgList = msgList;
	}
}
