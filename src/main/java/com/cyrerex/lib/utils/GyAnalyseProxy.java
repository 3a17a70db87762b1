/*
 * Sends app, page and event tracking to three analytics SDKs (Umeng MobclickAgent, TalkingData
 * TCAgent and Xiaomi MiStatInterface), so callers make a single call. initInApp sets up
 * TalkingData and Xiaomi with keys from string resources and the build channel, and
 * initInLaunchActivity configures Umeng; both belong before the tracking calls. Activity callbacks
 * go in onResume and onPause pairs. Named pages go in onPageStart and onPageEnd pairs that use the
 * same page name.
 */
package com.cyrerex.lib.utils;

import android.app.Activity;
import android.content.Context;

import com.branelia.AppConst;
import com.branelia.AppEnvironment;
import com.branelia.testglstudenthd.R;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.Map;

/**
 * 数据分析代理
 */
public class GyAnalyseProxy {

    /**
     * 初始化分析SDK
     */
    public static void initInApp(Context context) {
        // 初始化TalkingData
        TCAgent.init(context, context.getString(R.string.talking_data_key), AppEnvironment.CHANNEL);
        // Lets TalkingData report uncaught crashes.
        TCAgent.setReportUncaughtExceptions(true);

        // 初始化小米统计
        MiStatInterface.initialize(context, context.getString(R.string.xiaomi_appid), context.getString(R.string.xiaomi_appkey), AppEnvironment.CHANNEL);
        MiStatInterface.setUploadPolicy(0, 0L);
        // In debug builds only, this turns on Xiaomi SDK logging and prints this device's Xiaomi
        // id through the error log.
        if (AppConst.DEBUG) {
        	MiStatInterface.enableLog();
        	String miDeviceId = MiStatInterface.getDeviceID(context);
        	GyLog.e("GyAnalyseProxy miDeviceId =", miDeviceId);
        }

    }

    /**
     * 初始化分析SDK
     */
    public static void initInLaunchActivity(Activity activity) {
        //初始化友盟统计
        AnalyticsConfig.setAppkey(activity.getString(R.string.umeng_key));
        AnalyticsConfig.setChannel(AppEnvironment.CHANNEL);
        // Switches off Umeng's automatic per-activity page tracking, so Umeng counts pages only
        // through the explicit onPageStart and onPageEnd calls.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(activity.getApplicationContext());
    }

    /**
     * 分析SDK之onResume
     */
    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
        TCAgent.onResume(activity);
        // Xiaomi gets the activity's simple class name as the page name.
        MiStatInterface.recordPageStart(activity, activity.getClass().getSimpleName());
    }

    /**
     * 分析SDK之onPause
     */
    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
        TCAgent.onPause(activity);
        // Xiaomi's page end takes no page name.
        MiStatInterface.recordPageEnd();
    }

    /**
     * 分析SDK之onPageStart
     */
    public static void onPageStart(Context context, String pageName) {
        MobclickAgent.onPageStart(pageName);
        TCAgent.onPageStart(context, pageName);
        MiStatInterface.recordPageStart(context, pageName);
    }

    /**
     * 分析SDK之onPageEnd
     */
    public static void onPageEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
        TCAgent.onPageEnd(context, pageName);
        MiStatInterface.recordPageEnd();
    }

    /**
     * 分析SDK之onEvent
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
        TCAgent.onEvent(context, eventId);
        // Xiaomi's count event takes a category and a key; eventId fills both here.
        MiStatInterface.recordCountEvent(eventId, eventId);
    }

    /**
     * 分析SDK之onEvent
     */
    public static void onEvent(Context context, String eventId, String eventLabel) {
        MobclickAgent.onEvent(context, eventId, eventLabel);
        TCAgent.onEvent(context, eventId, eventLabel);
        // The label becomes the Xiaomi key, with eventId as the category.
        MiStatInterface.recordCountEvent(eventId, eventLabel);
    }

    /**
     * 分析SDK之onEvent
     */
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
        // TalkingData takes a label before the map, so eventId is passed again as the label.
        TCAgent.onEvent(context, eventId, eventId, map);
        MiStatInterface.recordCountEvent(eventId, eventId, map);
    }
}
