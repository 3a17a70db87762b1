/*
 * Computes MD5 digests as 32-character lowercase hex, over a file's bytes or over a string whose
 * characters are each cut to one byte; both return an empty string when the digest fails.
 */
package com.jalroria.aios.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {

	public static String getFileMD5String(File file) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			try (InputStream inputstream = new FileInputStream(file)) {
				int len = 0;
				while ((len = inputstream.read(buffer) ) > 0) {
					md.update(buffer, 0, len);
				}
			}
			byte[] toDigest = md.digest();
			StringBuffer sbuffer = new StringBuffer();
			for (int i=0; i<toDigest.length; i++) {
				// Masking maps the signed byte to 0..255 and the zero pads one-digit values: byte
				// -1 gives "ff", byte 10 gives "0a".
				int temp = toDigest[i] & 0xff;
				if (temp < 16) {
					sbuffer.append("0");
				}
				sbuffer.append(Integer.toHexString(temp));
			}
			return sbuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static String md5(String newPasswd) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
		char[] cc = newPasswd.toCharArray();
		byte[] bb = new byte[cc.length];
		for (int i=0; i<cc.length; i++) {
			// Keeps only each char's low 8 bits: 'A' (0x41) stays 0x41, but chars above 0xFF lose
			// their high byte.
			bb[i] = (byte) cc[i];
		}
		
		byte[] toDigest = md.digest(bb);
		StringBuffer sbuffer = new StringBuffer();
		for (int i=0; i<toDigest.length; i++) {
			int temp = toDigest[i] & 0xff;
			if (temp < 16) {
				sbuffer.append("0");
			}
			sbuffer.append(Integer.toHexString(temp));
		}
		return sbuffer.toString();
	}
}
