/*
 * Holds one chat message as the server sends it: id, content, kind of content, direction and
 * creation time.
 */
package com.pelnetix.nearplayer.net.protocol;

import java.util.Date;

/**
 * 服务器消息：type 1 发出，2 收到；msgType 1 文字，2 图片
 */
public class Message extends BaseBean {

	private long id;
	private String msg;
	private int msgType;
	/**
	 * The direction of the message relative to the current user, separate from msgType, which
	 * gives the kind of content.
	 */
	private int type;
	private Date createTime;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
