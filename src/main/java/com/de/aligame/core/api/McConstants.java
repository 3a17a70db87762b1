/*
 * Holds SDK-wide constants: the build type label, a placeholder user id and the reported version
 * string.
 */
package com.de.aligame.core.api;

public class McConstants {
    public static final String SDK_TYPE = "OsTvRelease";

    /**
     * 版本号
     */
    public static String getVersion(boolean isTvPay) {
        return isTvPay ? "ostv_5.3.1.0" : "ostv_3.1.0";
    }

    public static final String DEFAULT_USERID = "000000";
}
