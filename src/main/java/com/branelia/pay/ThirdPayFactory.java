package com.branelia.pay;

import android.app.Activity;
import android.app.Application;

import com.branelia.AppConst;
import com.branelia.AppEnvironment;
import com.jalroria.aios.sdk.storekit.TFPaymentQueue;

/**
 * Sets up the pay SDK of the sales channel the app runs in. Of the channels' SDKs only the
 * Tongfang store kit (channels 6 and 104) is part of the app; the other channels have nothing to
 * set up here.
 */
public class ThirdPayFactory {

    private static boolean isTongfang() {
        return AppConst.CHANNEL_Cloudcan.equals(AppEnvironment.CHANNEL)
                || AppConst.CHANNEL_Cloudcan_Hubei.equals(AppEnvironment.CHANNEL);
    }

    /** Called once from the Application: the Tongfang payment queue is created with the app. */
    public static void initInApp(Application app) {
        if (isTongfang()) {
            TFPaymentQueue.GetPaymenQueue(app);
        }
    }

    /** Called from the home screen's onCreate; no channel in the app needs an activity to pay. */
    public static void initInMainActivity(Activity activity) {
    }

    /** Called from the home screen's onDestroy; nothing was set up per activity. */
    public static void releaseOnMainActivityDestory(Activity activity) {
    }
}
