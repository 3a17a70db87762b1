/*
 * Accepts only a non-null, non-empty string made wholly of ASCII letters, apostrophes and hyphens,
 * so "don't" passes and "it's ok" fails.
 */
package com.branelia.utility;

import android.text.TextUtils;

public class WordUtils {
    public static boolean isWord(String content) {
        if (!TextUtils.isEmpty(content)) {
            String regex = "^[a-zA-Z'-]*";
            if (content.matches(regex)) {
                return true;
            }
        }
        return false;
    }

}
