/*
 * Translates the string error codes and lottery results returned by the server into negative SDK
 * integer codes through one static map. Unknown strings fall back to -1000.
 */
package com.de.aligame.core.api;

import java.util.HashMap;

public class McConstants$BaodianRespCode {

    public static final String USER_AUTH_KEY_INVALID = "sessionkey-not-generated-by-server";
    public static final String SESSION_INVALID = "session-expired";

    public static final String ISV_AWARD_USEUP = "isv.award-useup";
    public static final String ISV_INVALID_PARAM = "isv.invalid-parameter";
    public static final String ISV_INVALID_BIZ_PARAM = "isv.invalid-biz-parameter";
    public static final String ISV_INVALID_ALIPAY_ID = "isv.invalid-alipay-id";
    public static final String ISV_INVALID_LIMIT_OVERFLOW = "isv.invalid-limit-overflow";
    public static final String ISV_INVALID_SERVICE_BUSY = "isv.system-service-busy";

    /**
     * These two keys are not final, so assigning a new value later does not change the keys
     * already put into errorCodeMap.
     */
    public static String IS_LUCKY_TRUE = "is_lucky:true";
    public static String IS_LUCKY_FALSE = "is_lucky:false";

    private static HashMap<String, Integer> errorCodeMap = new HashMap<String, Integer>();

    static {
        // A winning lottery result maps to -1, and a losing one maps to -2101, so callers must
        // treat -1 as a result code here, not as an error.
        errorCodeMap.put(IS_LUCKY_TRUE, -1);
        errorCodeMap.put(IS_LUCKY_FALSE, -2101);
        errorCodeMap.put(ISV_AWARD_USEUP, -2105);
        errorCodeMap.put(ISV_INVALID_ALIPAY_ID, -2106);
        errorCodeMap.put(ISV_INVALID_BIZ_PARAM, -2103);
        errorCodeMap.put(ISV_INVALID_LIMIT_OVERFLOW, -2104);
        errorCodeMap.put(ISV_INVALID_PARAM, -2102);
        errorCodeMap.put(ISV_INVALID_SERVICE_BUSY, -2107);
        errorCodeMap.put(SESSION_INVALID, -2209);
        errorCodeMap.put(USER_AUTH_KEY_INVALID, -2210);
    }

    /**
     * The lookup is an exact, case-sensitive string match; for example "isv.award-useup" gives
     * -2105. Null, empty or unlisted strings give -1000.
     */
    public static int convertMcErrCode(String BaodianErrCode) {
        Integer sdkCode = errorCodeMap.get(BaodianErrCode);
        if (sdkCode == null) {
            return -1000;
        }
        return sdkCode;
    }
}
