package com.pelnetix.nearplayer.net.protocol.resp;

/**
 * 用户退出登录
 */
public class UserLogoutResp extends BaseResp {




}
