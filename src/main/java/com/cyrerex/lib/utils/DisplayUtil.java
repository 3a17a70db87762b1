/*
 * Converts dp and sp to whole pixels using the display density.
 */
package com.cyrerex.lib.utils;

import android.content.Context;

/**
 * dp、sp 与像素的换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before truncating rounds a positive value: 3dp at density 1.5 is 4.5, which
        // becomes 5.
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
