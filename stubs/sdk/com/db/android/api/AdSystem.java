// Stand-in for the Dangbei ad SDK: AdSystem. There is no ad service behind it, so setting it up
// and its log switch change nothing; SplashAd reports that no ad is available.
package com.db.android.api;

import android.content.Context;

public class AdSystem {

    private static final AdSystem INSTANCE = new AdSystem();

    public static AdSystem getInstance(Context context) {
        return INSTANCE;
    }

    public static void setLogState(boolean state) {
    }

    public void init(String appKey, String appSecret, String channel) {
    }
}
