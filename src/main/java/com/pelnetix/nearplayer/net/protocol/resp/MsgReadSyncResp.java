package com.pelnetix.nearplayer.net.protocol.resp;

/**
 * 阅读记录同步
 */
public class MsgReadSyncResp  extends BaseResp  {



}
