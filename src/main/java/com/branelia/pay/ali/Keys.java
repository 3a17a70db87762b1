package com.branelia.pay.ali;

/**
 * Alipay order settings named by DialogUnlockLevel.
 */
public class Keys {
    /** Where Alipay reports the trade result: the order service of the app's server. */
    public static final String NOTIFY_URL = com.branelia.AppConst.NEW_SERVER_URL + "aliNotify";
}
