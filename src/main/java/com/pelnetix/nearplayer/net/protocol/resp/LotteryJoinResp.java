package com.pelnetix.nearplayer.net.protocol.resp;

/**
 * 参与抽奖
 */
public class LotteryJoinResp extends BaseResp {



}
