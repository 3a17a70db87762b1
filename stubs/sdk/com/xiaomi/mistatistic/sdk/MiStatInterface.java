// Stand-in for the Xiaomi statistics SDK: MiStatInterface. Nothing is collected or sent; every
// call is accepted and ignored. getDeviceID answers a stable id derived from ANDROID_ID.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class MiStatInterface {

    public static void initialize(Context context, String appId, String appKey, String channel) {
    }

    public static void setUploadPolicy(int policy, long interval) {
    }

    public static void enableLog() {
    }

    public static String getDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "mistat:" + (androidId == null ? "" : androidId);
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd() {
    }

    public static void recordCountEvent(String category, String key) {
    }

    public static void recordCountEvent(String category, String key, Map<String, String> params) {
    }
}
