/*
 * Shared integer codes for request methods and result flags, plus the base server address string.
 */
package com.pelnetix.base.net;

public class NetConstants {
	// *****请求方法
	public static final int METHOD_GET = 0;// GET方式请求
	public static final int METHOD_POST = 1;// POST请求
	public static final int METHOD_DELETE = 2;// DELETE请求
	public static final int METHOD_PUT = 3;// PUT方式请求

	// ********返回标志
	public static final int WHAT_NETERR = 101;// 网络请求错误标志
	public static final int WHAT_RESP_ERR = 110;// Resp处理错误标志
	public static final int WHAT_SUCCESS = 200;// 成功返回
	
	public static final String APP_SERVIER="http://app-server.example:10000/";
	

}
