package com.pelnetix.nearplayer.net.protocol.resp;

/**
 * 错误信息Response
 */
public class NormalResp extends BaseResp {


}
