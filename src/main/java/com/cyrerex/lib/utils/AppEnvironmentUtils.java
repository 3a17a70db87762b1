/*
 * Static helpers that read package, device, network and display facts from a Context or from
 * Build. Lookups that fail are logged and replaced by a fallback: an empty string, 0 or null.
 * getDeviceId falls back from ANDROID_ID to the MAC address. isTablet judges by the configured
 * screen-size class, while isPad judges by the measured diagonal in inches.
 */
package com.cyrerex.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备与应用环境信息，AppEnvironment.initEnvironment 用它们填充静态字段
 */
public class AppEnvironmentUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // If the package lookup fails, getPackageInfo returns null and the result is an empty
        // string; getVersionCode gives 0 in that case.
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 request only the basic package information, which includes the version name
            // and code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 清单中 application 的 meta-data 值，没有时为 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // String.valueOf turns non-string values into text, so an integer meta-data value 3
            // comes back as "3". A missing key or a missing metaData bundle gives null.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 第一个有硬件地址的网卡（有线或无线）的MAC，形如 00:11:22:aa:bb:cc；没有时为空串
     */
    public static String getLocalMacAddress(Context context) {
        try {
            // Interfaces are tried in the order the system enumerates them. The first non-loopback
            // one with a hardware address wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (ni.isLoopback() || mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // For a byte, %02x gives its unsigned value as two lowercase hex digits, so
                    // -85 becomes "ab" and 5 becomes "05".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * ANDROID_ID，取不到时用去掉冒号的MAC地址
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // If there is no usable MAC either, the result is an empty string.
            id = getLocalMacAddress(context).replace(":", "");
        }
        return id;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static float getScaleDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 屏幕尺寸类别为 large 及以上
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size-class bits, so LARGE and XLARGE qualify, while an undefined
        // size (0) does not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 屏幕对角线不小于7英寸
     */
    public static boolean isPad(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels divided by the physical dpi per axis give inches. For example, 1920×1080 at 160
        // dpi gives 12 × 6.75, a diagonal of about 13.8, which counts as a pad.
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        return Math.sqrt(x * x + y * y) >= 7.0;
    }
}
