/*
 * Encodes a byte array as Base64 text with the standard alphabet, turning each three input bytes
 * into four characters and padding a one- or two-byte tail with '='.
 */
package com.dorsania.saas.base;

public class Base64Encoder {
	private static final char[] ALPHABET = ("ABCDEFGHIJKLMNOPQRST"
			+ "UVWXYZabcdefghijklmnopqrst" + "uvwxyz0123456789+/").toCharArray();

	public static String encode(byte[] b) {
		// j is length minus 2, so the loop condition admits only indexes with a full triple left;
		// for 7 bytes it runs at 0 and 3 and stops at 6, leaving a one-byte tail.
		int j = b.length - 2;
		StringBuffer strBuf = new StringBuffer(b.length * 3 / 2);
		int byteIndex = 0;
		int outCount = 0;
		for (; byteIndex <= j - 1; byteIndex += 3) {
			int byte0 = b[byteIndex] & 0xff;
			int byte1 = b[byteIndex + 1] & 0xff;
			int byte2 = b[byteIndex + 2] & 0xff;
			// The three bytes form a 24-bit value whose four 6-bit slices, high to low, index
			// ALPHABET.
			int c = (byte0 << 16) | (byte1 << 8) | (byte2);
			int d1 = (c >> (18)) & 0x3f;
			int d2 = (c >> (12)) & 0x3f;
			int d3 = (c >> (6)) & 0x3f;
			int d4 = (c) & 0x3f;
			strBuf.append(ALPHABET[d1]);
			strBuf.append(ALPHABET[d2]);
			strBuf.append(ALPHABET[d3]);
			strBuf.append(ALPHABET[d4]);
			// 每输出 15 组后插入一个空格
			if (outCount++ >= 14) {
				outCount = 0;
				strBuf.append(" ");
			}
		}
		// Two leftover bytes give three characters and one '='; for 0x4D 0x61, c is 0x4D6100, the
		// indexes are 19, 22 and 4, and the output is "TWE=". An empty array matches neither
		// branch and yields an empty string.
		if (byteIndex == (0 + (b.length - 2))) {
			int byte0 = b[byteIndex] & 0xff;
			int byte1 = b[byteIndex + 1] & 0xff;
			int c = ((byte0 << 16) | (byte1 << 8));
			int d1 = (c >> 18) & 0x3f;
			int d2 = (c >> 12) & 0x3f;
			int d3 = (c >> (6)) & 0x3f;
			strBuf.append(ALPHABET[d1]);
			strBuf.append(ALPHABET[d2]);
			strBuf.append(ALPHABET[d3]);
			strBuf.append("=");

		} else if (byteIndex == (0 + (b.length - 1))) {
			int byte0 = b[byteIndex] & 0xff;
			int c = ((byte0 << 16));
			int d1 = (c >> 18) & 0x3f;
			int d2 = (c >> 12) & 0x3f;
			strBuf.append(ALPHABET[d1]);
			strBuf.append(ALPHABET[d2]);
			strBuf.append("==");

		}
		return strBuf.toString();

	}
}
