// Stand-in for the JH analytics SDK (com.dorsania.saas): base.CommonUtils, its time, id and
// network helpers. Times are local "yyyy-MM-dd HH:mm:ss" strings; intervals are in seconds.
package com.dorsania.saas.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class CommonUtils {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String formatTime(long time) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(time));
    }

    /**
     * Returns the current time when the text is not a time in TIME_FORMAT.
     */
    public static long parseTime(String time) {
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return System.currentTimeMillis();
        }
    }

    public static String getCurrentTime() {
        return formatTime(System.currentTimeMillis());
    }

    public static String getDateTime() {
        return formatTime(System.currentTimeMillis());
    }

    /**
     * Seconds from start to end, both in TIME_FORMAT.
     */
    public static long getInterval(String start, String end) {
        return (parseTime(end) - parseTime(start)) / 1000;
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    /**
     * "wifi", "mobile", "ethernet" or "other" for the active network, "none" without one.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "other";
        }
    }
}
