/*
 * Holds the status code and error text shared by the response classes, which extend it and add
 * their own payload fields.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

/**
 * 所有Response的基类：code为200表示成功，其他值时errorInfo为服务器给出的错误信息
 */
public class BaseResp {

	/**
	 * Boxed, so it is null if not set.
	 */
	private Integer code;

	private String errorInfo;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

}
