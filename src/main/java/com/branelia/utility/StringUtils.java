/*
 * Looks up string resources through the application instance's Context.
 */
package com.branelia.utility;

import com.branelia.BraneliaApp;

/**
 * 通过应用的Context读取字符串资源
 */
public class StringUtils {

    public static String getString(int resId) {
        return BraneliaApp.getInstance().getString(resId);
    }
}
