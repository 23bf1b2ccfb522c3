package com.pelnetix.base.net;

/**
 * 数据监听接口
 * 
 */
public interface OnNetResponseListener<Y> {
	/**
	 * @param what
	 *            what状态码
	 * @param data
	 *            返回的数据对象
	 * @param msg
	 *            返回的信息标识
	 */
	void sendNetResponseMsg(int what, Y data, String msg);
}
