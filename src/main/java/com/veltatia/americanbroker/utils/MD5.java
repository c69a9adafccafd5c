package com.veltatia.americanbroker.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string as 32 lower-case hex digits (used to name cache files).
 */
public class MD5 {

	public static String digest(String s) throws Exception {
		byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
