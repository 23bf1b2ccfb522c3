/*
 * Builds the request that reports a completed payment to the server: the other user involved, the
 * amount and the trade type.
 */
package com.pelnetix.nearplayer.net.protocol.req;

/**
 * Business code 1035: 付费成功后同步交易
 */
public class TradeSyncReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		// Fixed code by which the server tells this request apart.
		return 1035;
	}

	private String userCodeBuddy;
	private int amount;
	private int tradeType;

	public String getUserCodeBuddy() {
		return userCodeBuddy;
	}
	public void setUserCodeBuddy(String userCodeBuddy) {
		this.userCodeBuddy = userCodeBuddy;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public int getTradeType() {
		return tradeType;
	}
	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}
}
