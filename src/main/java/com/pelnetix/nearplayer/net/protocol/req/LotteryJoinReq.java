/*
 * A request with business code 1031 that carries one lottery code string, which stays null until
 * setLotteryCode is called.
 */
package com.pelnetix.nearplayer.net.protocol.req;

public class LotteryJoinReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1031;
	}
	
	private String lotteryCode;

	public String getLotteryCode() {
		return lotteryCode;
	}
	public void setLotteryCode(String lotteryCode) {
		this.lotteryCode = lotteryCode;
	}

}
