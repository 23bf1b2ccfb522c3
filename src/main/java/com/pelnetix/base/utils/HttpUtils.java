/*
 * Performs one blocking GET and hands the body stream to a caller-supplied parser. A non-200
 * status or any exception, including one thrown by the parser, is logged and turned into null.
 */
package com.pelnetix.base.utils;

import com.pelnetix.base.parser.InputStreamParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的HTTP GET，须在后台线程调用
 */
public class HttpUtils {
	private static final int TIMEOUT = 20000;

	/**
	 * 返回parser的解析结果，请求失败时返回null
	 */
	public static <T> T get(String url, InputStreamParser<T> parser) {
		HttpURLConnection conn = null;
		InputStream input = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				MLog.e("HttpUtils", "get " + url + " status " + conn.getResponseCode());
				return null;
			}
			input = conn.getInputStream();
			// The parser reads from the open stream, so it must finish before the finally block
			// closes the stream and disconnects.
			return parser.parser(input);
		} catch (Exception e) {
			MLog.e("HttpUtils", "get " + url + " failed: " + e);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
