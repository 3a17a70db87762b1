/*
 * Translates integer account error codes into the SDK's own error codes through a fixed static
 * lookup table.
 */
package com.de.aligame.core.api;

import java.util.HashMap;

public class McConstants$AccountRespCode {

    private static HashMap<Integer, Integer> errorCodeMap = new HashMap<Integer, Integer>();

    static {
        errorCodeMap.put(-1001, -2200);
        errorCodeMap.put(-1002, -2201);
        errorCodeMap.put(-1003, -2202);
        errorCodeMap.put(-1004, -2203);
        errorCodeMap.put(-1005, -2204);
        errorCodeMap.put(-1006, -2205);
        errorCodeMap.put(-1007, -2211);
    }

    /**
     * Only the seven listed codes are translated; for example -1007 returns -2211, while -1008 or
     * any other unlisted code returns the generic -1000.
     */
    public static int convertMcErrCode(int mcCode) {
        Integer sdkCode = errorCodeMap.get(mcCode);
        if (sdkCode == null) {
            return -1000;
        }
        return sdkCode;
    }
}
