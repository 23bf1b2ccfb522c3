/*
 * Holds one lottery from the server: its code, a description and whether the current user has
 * joined.
 */
package com.pelnetix.nearplayer.net.protocol;

/**
 * 抽奖活动，joined 表示当前用户已参加
 */
public class Lottery extends BaseBean {

	private String lotteryCode;
	private String description;
	/**
	 * A primitive, so it reads false until set.
	 */
	private boolean joined;

	public String getLotteryCode() {
		return lotteryCode;
	}
	public void setLotteryCode(String lotteryCode) {
		this.lotteryCode = lotteryCode;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isJoined() {
		return joined;
	}
	public void setJoined(boolean joined) {
		this.joined = joined;
	}
}
