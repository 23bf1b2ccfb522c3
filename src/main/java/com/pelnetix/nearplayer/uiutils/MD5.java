/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, or null if hashing
 * fails.
 */
package com.pelnetix.nearplayer.uiutils;

import java.security.MessageDigest;

/**
 * MD5摘要，返回32位小写十六进制字符串
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String GetMD5Code(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// Each byte gives two digits, high nibble first; the mask drops sign bits, so byte
				// -1 (0xff) gives "ff".
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (Exception e) {
			// Any failure, including a null text, returns null rather than throwing.
			return null;
		}
	}
}
