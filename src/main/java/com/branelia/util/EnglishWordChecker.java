/*
 * Returns true only for a non-empty string made solely of ASCII letters, apostrophes and hyphens.
 */
package com.branelia.util;

import android.text.TextUtils;

public class EnglishWordChecker {

    public static boolean isEnglishWord(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        String prefix = "^[a-zA-Z'-]*";
        if (str.matches(prefix)) {
            return true;
        }
        return false;
    }
}
