package com.pelnetix.nearplayer.net.protocol.resp;

/**
 * 清除当前地理位置
 */
public class ClearLocationResp extends BaseResp  {



}
