/*
 * Holds one conversation entry with another user: the buddy's user code, nickname, icon, sex and
 * age, a count of new messages, the receive time and a type number. It extends BaseBean and has
 * only getters and setters. The mutable Date is stored and returned as the same reference.
 */
package com.pelnetix.nearplayer.net.protocol;

import java.util.Date;

public class Dialog extends BaseBean {
	private String userCodeBuddy;
	private int msgNewCount;
	private Date receiveTime;
	/**
	 * dialogType, sex and age are bare ints with no named values defined here; when unset they
	 * read 0.
	 */
	private int dialogType;
	private String buddyNickname;
	private String buddyIcon;
	private int sex;
	private int age;
	
	public String getUserCodeBuddy() {
		return userCodeBuddy;
	}
	public void setUserCodeBuddy(String userCodeBuddy) {
		this.userCodeBuddy = userCodeBuddy;
	}
	public int getMsgNewCount() {
		return msgNewCount;
	}
	public void setMsgNewCount(int msgNewCount) {
		this.msgNewCount = msgNewCount;
	}
	public Date getReceiveTime() {
		return receiveTime;
	}
	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}
	public int getDialogType() {
		return dialogType;
	}
	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}
	public String getBuddyNickname() {
		return buddyNickname;
	}
	public void setBuddyNickname(String buddyNickname) {
		this.buddyNickname = buddyNickname;
	}
	public String getBuddyIcon() {
		return buddyIcon;
	}
	public void setBuddyIcon(String buddyIcon) {
		this.buddyIcon = buddyIcon;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}

	
}
