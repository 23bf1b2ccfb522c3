package com.pelnetix.nearplayer.net.protocol.resp;

/**
 * 应用激活
 */
public class AppActiveResp extends BaseResp  {

}
