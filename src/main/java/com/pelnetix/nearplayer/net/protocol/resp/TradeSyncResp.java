package com.pelnetix.nearplayer.net.protocol.resp;

/**
 * 积分失败信息
 */
public class TradeSyncResp  extends BaseResp  {


}
