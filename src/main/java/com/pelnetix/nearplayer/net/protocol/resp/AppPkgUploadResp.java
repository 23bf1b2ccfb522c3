package com.pelnetix.nearplayer.net.protocol.resp;

/**
 * 应用程序列表上传
 */
public class AppPkgUploadResp extends BaseResp  {




}
