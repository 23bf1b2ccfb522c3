/*
 * Shared constants: minimum username and password lengths, one day in milliseconds, and a string
 * key.
 */
package com.pelnetix.base.constants;

public class ConstantParams {
	/** 用户名字的长度 */
	public static final int USERNAME_MIN_LEN = 2;
	/** 密码字段的长度 */
	public static final int PASSWORD_MIN_LEN = 2;
	/**
	 * 1000 × 24 × 60 × 60 = 86,400,000 ms, which still fits in int arithmetic before widening to
	 * long.
	 */
	public static final long ONE_DAY = 1000 * 24 * 60 * 60;
	public static final String BC_RECEIVE_WIFI_NET = "bc_receivie_wifi_net";
}
