/*
 * Converts pay failure reasons returned by the server, given as upper-case string keys, into SDK
 * codes in the -2151 to -2156 range.
 */
package com.de.aligame.core.api;

import java.util.HashMap;

public class McConstants$PayRspCode {

    // Maps pay error codes from the server to SDK error codes
    private static HashMap<String, Integer> errorCodeMap = new HashMap<String, Integer>();

    static {
        errorCodeMap.put("CTEK_APP_NOT_SUPPORT_CREDIT", -2151);
        errorCodeMap.put("USER_ALIPAY_STATUS_ERROR", -2154);
        errorCodeMap.put("USER_BILL_PERIOD", -2155);
        errorCodeMap.put("USER_CANNT_LOAN", -2153);
        errorCodeMap.put("USER_NOT_BOUND_PAY_ACCOUNT", -2156);
        errorCodeMap.put("USER_UNENABLED_EXCESSIVE", -2152);
    }

    /**
     * The match is exact, so "USER_BILL_PERIOD" gives -2155, but a lower-case or unknown key, or
     * null, gives -1000.
     */
    public static int convertMcErrCode(String BaodianErrCode) {
        Integer sdkCode = errorCodeMap.get(BaodianErrCode);
        if (sdkCode == null) {
            return -1000;
        }
        return sdkCode;
    }
}
