/*
 * Holds one score history entry: its id, a time already formatted as text, a message and the
 * signed score text, all ready for display.
 */
package com.pelnetix.nearplayer.net.protocol;

/**
 * 积分记录：id 用于翻页，timeStr 时间文字，showScore 显示的积分（如 +10）
 */
public class Score extends BaseBean {

	private long id;
	private String timeStr;
	private String msg;
	/**
	 * Text rather than a number, so the sign and format come from the server.
	 */
	private String showScore;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTimeStr() {
		return timeStr;
	}
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getShowScore() {
		return showScore;
	}
	public void setShowScore(String showScore) {
		this.showScore = showScore;
	}
}
