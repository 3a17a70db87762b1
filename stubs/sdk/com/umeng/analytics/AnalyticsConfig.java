// Stand-in for the Umeng analytics SDK (5.x API, which no registry serves): AnalyticsConfig.
// Nothing is sent, so the app key and channel are accepted and ignored.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setAppkey(String key) {
    }

    public static void setChannel(String channel) {
    }
}
