/*
 * Wraps fastjson parsing and serialization so callers never see exceptions: parserObj yields null
 * for null or unparsable input, and objToJson yields an empty string when serialization throws.
 */
package com.pelnetix.base.jsonutils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
	/**
	 * Json解析方法，解析失败时返回null
	 * 
	 * @param jsonString
	 *            被解析的Json
	 * @param classofT
	 *            Json解析对应的类
	 */
	public static <T> T parserObj(String jsonString, Class<T> classofT) {
		T tmp = null;
		if (jsonString != null) {
			try {
				// Any exception leaves tmp null, so a failed parse looks the same as absent input.
				tmp = JSON.parseObject(jsonString, classofT);
			} catch (Exception e) {
			}
		}
		return tmp;
	}

	/**
	 * 将具体的Java对象转化为Json串的方法，失败时返回空串
	 */

	public static String objToJson(Object obj) {
		String jsonStr = "";
		try {
			jsonStr = JSON.toJSONString(obj);
		} catch (Exception e) {
		}
		return jsonStr;
	}

}
