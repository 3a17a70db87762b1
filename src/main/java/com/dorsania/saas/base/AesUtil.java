/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64 text
 * from Base64Encoder. DataUploadTask uses it for the upload payload and for its per-upload key.
 */
package com.dorsania.saas.base;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
	public static String encrypt(String key, String content){
		String keyHead="";
		if(key!=null && !TextUtils.isEmpty(key))
		keyHead+=key;
		// Stays null if key setup or encryption throws; the exception message is only logged, so
		// callers can receive null.
		String results=null;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(keyHead.getBytes(), "AES");
			IvParameterSpec ivParameterSpec = new IvParameterSpec("".getBytes());  
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
			byte[] encrypted = cipher.doFinal(content.getBytes());
			results= Base64Encoder.encode(encrypted);
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
		return results;
		
	}
	/**
	 * Delegates with a null key, which skips the append into keyHead.
	 */
	public static String encrypt(String content){
		return encrypt(null,content);
	}
}
