/*
 * Carries the outcome of sending a message: the sent message together with new ones from the other
 * user.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import java.util.ArrayList;
import com.pelnetix.nearplayer.net.protocol.Message;

/**
 * 发送结果：发出的消息及对方未读的新消息
 */
public class MsgSendResp extends BaseResp {

	private ArrayList<Message> msgList;

	public ArrayList<Message> getMsgList() {
		return msgList;
	}
	public void setMsgList(ArrayList<Message> msgList) {
		this.msgList = msgList;
	}
}
