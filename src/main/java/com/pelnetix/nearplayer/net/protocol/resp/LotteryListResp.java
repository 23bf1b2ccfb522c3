/*
 * Response wrapping a single Lottery object, exposed through a plain getter and setter over
 * BaseResp.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import com.pelnetix.nearplayer.net.protocol.Lottery;

/**
 * 抽奖信息
 */
public class LotteryListResp extends BaseResp  {

	private Lottery lottery;

	public Lottery getLottery() {
		return lottery;
	}

	public void setLottery(Lottery lottery) {
		this.lottery = lottery;
	}
}
