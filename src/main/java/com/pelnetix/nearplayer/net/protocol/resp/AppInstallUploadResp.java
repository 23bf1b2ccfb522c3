package com.pelnetix.nearplayer.net.protocol.resp;

/**
 * 软件安装被移除列表上传
 */
public class AppInstallUploadResp extends BaseResp  {
	

}
