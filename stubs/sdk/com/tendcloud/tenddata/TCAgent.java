// Stand-in for the TalkingData analytics SDK: TCAgent. Nothing is collected or sent; every call
// is accepted and ignored.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class TCAgent {

    public static void init(Context context, String appId, String channelId) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, String> map) {
    }
}
