// Stand-in for the TF ("tongfang") store SDK: Base64DES, DES plus Base64 for request and response
// bodies marked TF_ENCODE=DES. The first 8 bytes of the key are the DES key; without an iv the
// cipher runs in ECB mode, with one in CBC mode; text is UTF-8 unless a charset is given.
package com.jalroria.aios.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Base64DES {

    public static String base64des(String key, String text, boolean encrypt, int base64Flags,
                                   byte[] iv, String charset) throws Exception {
        Charset cs = charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset);
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(iv == null ? "DES/ECB/PKCS5Padding" : "DES/CBC/PKCS5Padding");
        int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        if (iv == null) {
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        } else {
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec), new IvParameterSpec(iv));
        }
        if (encrypt) {
            return Base64.encodeToString(cipher.doFinal(text.getBytes(cs)), base64Flags);
        }
        return new String(cipher.doFinal(Base64.decode(text, base64Flags)), cs);
    }
}
