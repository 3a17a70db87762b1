package com.cyrerex.lib.utils;

/**
 * Base64 text of byte data, on one line (no line breaks), as uploads send it.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
