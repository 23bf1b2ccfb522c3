/*
 * Carries the result of a check-in: the points earned this time and the user's new total.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

/**
 * 签到结果：本次积分与总积分
 */
public class UserCheckInResp extends BaseResp {

	private int score;
	private int scoreTotal;

	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getScoreTotal() {
		return scoreTotal;
	}
	public void setScoreTotal(int scoreTotal) {
		this.scoreTotal = scoreTotal;
	}
}
