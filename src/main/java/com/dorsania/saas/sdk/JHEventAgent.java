/*
 * Static analytics entry point. Each tracking call first runs ensureInitialized, which captures
 * the application context and creates one AnalyticsAgent lazily, then forwards to that agent
 * inside a try/catch that logs failures. The first initialization also starts uploading, either
 * once or as a repeating HeartbeatTask depending on the send method. The config setters and
 * getUserKey only capture the context; they neither create the sender nor start uploads.
 */
package com.dorsania.saas.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorsania.saas.base.AnalyticsAgent;
import com.dorsania.saas.base.DeviceIdProvider;
import com.dorsania.saas.base.JHConfig;
import com.dorsania.saas.base.Logger;
import com.dorsania.saas.base.UploadScheduler;

import java.util.Map;

public class JHEventAgent {
    /**
     * volatile so a value set on one thread is seen by others. Every assignment in this class
     * happens only while the field is null.
     */
    private static volatile Context appContext;
    private static volatile AnalyticsAgent sender;

    private JHEventAgent() {
    }

    /**
     * synchronized so that concurrent first calls create a single AnalyticsAgent and start a
     * single upload loop.
     */
    private static synchronized void ensureInitialized(Context context) {
        if (appContext == null) {
            // Storing the application context, rather than a passed Activity, keeps this
            // long-lived static from holding onto that Activity.
            appContext = context.getApplicationContext();
        }
        // sender is assigned before uploading starts, so if this block throws, later calls skip
        // it. The Handler is bound to the main Looper, so it works from any calling thread.
        // HeartbeatTask.run() uploads at once, before rescheduling.
        if (sender == null) {
            sender = new AnalyticsAgent(appContext);
            // send method 1 uploads once; otherwise upload periodically
            if (JHConfig.getSendMethod() == 1)
                uploadEvents();
            else
                new HeartbeatTask(new Handler(Looper.getMainLooper())).run();
        }
    }

    /**
     * Reports the page start under the activity's class name, through onPageStart, the same agent
     * method the onPageStart entry point calls.
     */
    private static void recordPageResume(Context context, String activityName) {
        try {
            ensureInitialized(context);
            sender.onPageStart(activityName);
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    private static void recordPause(Context context, String pageName, Map<String, String> params, boolean flag) {
        try {
            ensureInitialized(context);
            // The first argument is always the context's class name, while pageName may be a
            // caller-supplied label. The flag comes from callers: it is true for every onPause
            // overload except onPause(Context, boolean).
            sender.onPageEndTimed(context.getClass().getName(), pageName, params, flag);
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    /**
     * Catching here keeps a failed upload from escaping HeartbeatTask.run() before it reschedules,
     * which would stop the loop. appContext is set before either caller in this file reaches this
     * point.
     */
    static void uploadEvents() {
        try {
            UploadScheduler.uploadCachedData(appContext);
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    /**
     * Unlike the other entry points there is no try/catch here, so exceptions from getInstance
     * reach the caller.
     */
    public static JHConfig getJHConfig(Context context) {
        if (appContext == null)
            appContext = context.getApplicationContext();

        return JHConfig.getInstance(appContext);
    }

    /**
     * Returns null if the device id lookup throws.
     */
    public static String getUserKey(Context context) {
        String str = null;
        try {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            str = new DeviceIdProvider(appContext).getDeviceId();
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
        return str;
    }

    public static void onEvent(Context context, String eventId) {
        // Delegates with null params, and the next overload adds duration 0. So onEvent(ctx, "x")
        // ends up as sender.onEvent("x", null, 0).
        onEvent(context, eventId, (Map<String, String>) null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        onEvent(context, eventId, params, 0);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params, int duration) {
        try {
            ensureInitialized(context);
            sender.onEvent(eventId, params, duration);
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    public static void onPageEnd(Context context, String pageName) {
        onPageEnd(context, pageName, (Map<String, String>) null);
    }

    /**
     * pageName is passed as both the first and second argument of sender.onPageEnd.
     */
    public static void onPageEnd(Context context, String pageName, Map<String, String> params) {
        try {
            ensureInitialized(context);
            sender.onPageEnd(pageName, pageName, params);
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    public static void onPageStart(Context context, String pageName) {
        try {
            ensureInitialized(context);
            // Uses the agent's recordPageStart, unlike onResume, whose recordPageResume calls the
            // agent's onPageStart.
            sender.recordPageStart(pageName);
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    /**
     * The overloads converge on recordPause. For example, onPause(ctx) becomes recordPause(ctx,
     * ctx's class name, null, true).
     */
    public static void onPause(Context context) {
        onPause(context, true);
    }

    public static void onPause(Context context, String pageName) {
        onPause(context, pageName, null);
    }

    public static void onPause(Context context, String pageName, Map<String, String> params) {
        recordPause(context, pageName, params, true);
    }

    public static void onPause(Context context, Map<String, String> params) {
        // context.getClass() runs outside any try, so a null context throws here to the caller.
        onPause(context, context.getClass().getName(), params);
    }

    public static void onPause(Context context, boolean flag) {
        recordPause(context, context.getClass().getName(), null, flag);
    }

    public static void onResume(Context context) {
        // The page name is the fully qualified class name of the passed context, for example an
        // Activity's class.
        recordPageResume(context, context.getClass().getName());
    }

    /**
     * This and the following setters write straight to JHConfig without running ensureInitialized,
     * so they can be called before any tracking call.
     */
    public static void setAppKey(Context context, String appkey) {
        try {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            JHConfig.getInstance(appContext).setAppkey(appkey);
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    public static void setChannelId(Context context, String channelId) {
        try {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            JHConfig.getInstance(appContext).setChannelId(channelId);
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    public static void setHttpDnsEnable(Context context, boolean flag) {
        try {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            JHConfig.getInstance(appContext).setOpenHttpDnsIP(flag);
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    public static void setPushid(Context context, String pushid) {
        try {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            JHConfig.getInstance(appContext).setPushid(pushid);
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }
}
