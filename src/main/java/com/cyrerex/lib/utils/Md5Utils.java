/*
 * Hashes a string with MD5 and renders the 16-byte digest as lowercase hex, two characters per
 * byte, giving 32 characters; on any exception it logs the input and error and returns null.
 */
package com.cyrerex.lib.utils;

import java.security.MessageDigest;

/**
 * MD5字符串生成
 *
 */
public class Md5Utils {

	private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	private static String byteToHexString(byte b) {
		int n = b;
		// Maps a negative byte into 0..255, e.g. -1 becomes 255, which splits into d1=15 and d2=15
		// and yields "ff".
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	public static String getMd5(String origin) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			result = byteArrayToHexString(md.digest(origin.getBytes()));
		} catch (Exception e) {
			GyLog.d("getMd5", origin, "error:" + e.toString());
			e.printStackTrace();
		}
		return result;
	}
}
