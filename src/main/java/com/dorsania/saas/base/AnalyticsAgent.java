/*
 * Records app-usage analytics events and stores each one as JSON through EventStore. The
 * constructor reads the app key and channel from manifest metadata when JHConfig has none. It
 * caches device, OS, version and network details, then logs an "in" event, plus an "end" event if
 * JHConfig still holds a runtime. Page callbacks share the startTimes map, where "app" holds the
 * session start. onPageEndTimed records pauseTime and schedules BackgroundCheckTask; onPageStart
 * ends the session after a pause of over 30 seconds and opens a new one. Every event comes from
 * buildParams, which returns null when the key or channel is missing, so the event methods throw
 * into their catch and only log.
 */
package com.dorsania.saas.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorsania.saas.db.EventStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class AnalyticsAgent {

	Context context;
	private JHConfig config;
	private String userKey;
	/**
	 * Start timestamps in milliseconds, keyed by page name; the key "app" holds the current
	 * session's start, which endSession measures from.
	 */
	private Map<String, Long> startTimes;
    private ApplicationInfo appInfo;
	private String deviceModel;
	private String osVersion;
	private String appVersion;
	/**
	 * Millisecond time of the last timed page end; 0 means no pause is pending. onPageStart and
	 * BackgroundCheckCallback both read and clear it.
	 */
	long pauseTime = 0;
	/**
	 * Set when a pause has ended the session, so the next onPageStart opens a new one; onAppStart
	 * clears it.
	 */
	boolean paused = false;
	private String networkType;

    public AnalyticsAgent(Context context) {
       
        this.context = context;
        config = JHConfig.getInstance(context);
        try {
            // If this lookup fails, appInfo stays null and the metaData reads below throw, which
            // their catch blocks only log.
            appInfo = this.context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logInfo(e.getMessage());
        }
        // An app key already in JHConfig takes precedence; the JH_APPKEY manifest value is used
        // only when it is empty, and the channel id below follows the same rule with JH_CHANNEL.
        if(!TextUtils.isEmpty(JHConfig.getAppkey())) {
            
        } else {
            try {
                config.setAppkey(appInfo.metaData.getString("JH_APPKEY"));
            } catch (Exception e) {
                Logger.logInfo(e.getMessage());
            }
        }
        if(!TextUtils.isEmpty(JHConfig.getChannelId())) {
            
        } else {
            try {
                config.setChannelId(appInfo.metaData.getString("JH_CHANNEL"));
            } catch (Exception e) {
                Logger.logInfo(e.getMessage());
            }
        }
        this.userKey = getUserKey(context);
        this.deviceModel = Build.MODEL;
        try {
            if (deviceModel != null) {
                // Runs of spaces become one underscore and the text is lowercased, so "Pixel 7
                // Pro" becomes "pixel_7_pro".
                this.deviceModel = deviceModel.replaceAll(" +", "_").toLowerCase();
            }
        } catch (Exception e) {
        }
        // With the same normalisation, release "14" gives "android_14".
        this.osVersion = "Android_" + Build.VERSION.RELEASE;
        try {
            this.osVersion = osVersion.replaceAll(" +", "_").toLowerCase();
        } catch (Exception e) {
        }
        this.appVersion = readVersionName();
        this.networkType = CommonUtils.getNetworkType(this.context);
        // startTimes must exist before onAppStart stores the session start in it; otherwise that
        // put throws and the start event is never saved.
        this.startTimes = new HashMap<String, Long>();
        
        onAppStart(JHConfig.getStartParam());
        // A nonzero runtime left in JHConfig is reported as an "end" event, stamped with the
        // parsed recorded time; sendRuntime then resets it to 0.
        if(JHConfig.getRuntime() != 0) {
            sendRuntime(JHConfig.getRuntime(), CommonUtils.parseTime(JHConfig.getRecoredtime()));
        }
        new RuntimeTracker(context);
    }
	

    /**
     * Returns a ReportData with the common fields, or null after logging an error banner when the
     * app key or channel id is empty. Callers dereference the result directly, so a null throws
     * into their catch and nothing is saved. jhd_ts and jhd_opTime start as the current time, and
     * callers may overwrite them.
     */
    private ReportData buildParams() {
        ReportData data = new ReportData();
        String appKey = JHConfig.getAppkey();
        if(TextUtils.isEmpty(appKey)) {
            Log.e("jh", "=============================================================================");
            Log.e("jh", "=============================================================================");
            Log.e("jh", "================================配置信息错误！===============================");
            Log.e("jh", "============================请配置appKey相关信息============================");
            Log.e("jh", "=============================================================================");
            Log.e("jh", "=============================================================================");
            data = null;
        } else {
            data.setJhd_datatype(appKey);
            data.setJhd_os(this.osVersion);
            String channelID = JHConfig.getChannelId();
            if(TextUtils.isEmpty(channelID)) {
                Log.e("jh", "=============================================================================");
                Log.e("jh", "=============================================================================");
                Log.e("jh", "================================配置信息错误！===============================");
                Log.e("jh", "==========================请配置channel_id相关信息==========================");
                Log.e("jh", "=============================================================================");
                Log.e("jh", "=============================================================================");
                data = null;
            } else {
                data.setJhd_pb(channelID);
                data.setJhd_pushid(JHConfig.getPushid());
                data.setJhd_ua(this.deviceModel);
                data.setJhd_userkey(this.userKey);
                data.setJhd_vr(this.appVersion);
                data.setSdk_version("1.0.1");
                long time = System.currentTimeMillis();
                data.setJhd_ts(time);
                data.setJhd_opTime(CommonUtils.formatTime(time));
                data.setJhd_netType(this.networkType);
            }
        }
        return data;
    }

    private String getUserKey(Context context) {
        String androidid = new DeviceIdProvider(this.context).getDeviceId();
        return androidid;
    }
    
    /**
     * runtime goes into the interval as given, with no division by 1000 as in endSession;
     * startTime becomes both the timestamp and the formatted op time.
     */
    private void sendRuntime(long runtime, long startTime) {
        try {
            ReportData data = buildParams();
            data.setJhd_opType("end");
            data.setJhd_ts(startTime);
            data.setJhd_opTime(CommonUtils.formatTime(startTime));
            data.setJhd_interval(String.valueOf(runtime));
            EventStore.saveEvent(context, JsonHelper.toJson(data));
            config.setRuntime(0);
        } catch(Exception e) {
            Logger.logInfo(e.getMessage());
        }
        
    }
	/**
	 * Returns the package's versionName, or an empty string if the package lookup fails.
	 */
	private String readVersionName() {
		String versionCode = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logInfo(e.getMessage());
		}
		return versionCode;
	}

	/**
	 * Returns false if the app process is in the foreground or the process
	 * list is unavailable, true otherwise
	 */
	boolean isAppInForeground(Context context) {
		final ActivityManager activityManager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		final String packageName = context.getApplicationContext()
				.getPackageName();
		final List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
				.getRunningAppProcesses();
		// Processes are matched to the package by name. A match with foreground importance returns
		// false, a loop that finishes without one returns true, and a null process list returns
		// false.
		if (processInfos != null) {
			for (final ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
				if (processInfo.processName.equals(packageName)) {
					if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the screen is off
	 * 
	 * @return Returns true if the screen is off
	 */
	final boolean isScreenOff(Context context) {
		final PowerManager manager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		return !manager.isScreenOn();
	}

    /**
     * 结束session时调用
     */
    public void endSession(long startTime) {
        try {
            ReportData data = buildParams();
            data.setJhd_opType("end");
            data.setJhd_ts(startTime);
            data.setJhd_opTime(CommonUtils.formatTime(startTime));
            // The interval runs from the "app" session start to startTime, in whole seconds by
            // integer division: start 10000 and end 75500 give 65. With no "app" entry the
            // unboxing throws and the event is only logged.
            long interval = data.getJhd_ts() - this.startTimes.get("app");
            data.setJhd_interval(String.valueOf(interval / 1000));
            EventStore.saveEvent(context, JsonHelper.toJson(data));
            // Clearing the stored runtime keeps the constructor's runtime check from reporting it
            // again.
            config.setRuntime(0);
        } catch(Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

	/**
	 * 统计页面开始调用
	 * @param pageName 页面名字
	 */
	public void onPageStart(String pageName) {
			startTimes.put(pageName, System.currentTimeMillis());
            // A pause of more than 30000 ms ends the session at the pause time. Paused at 100000
            // and back at 131000 is 31000 ms, so the session ends at 100000 and onAppStart opens a
            // new one. BackgroundCheckCallback may also have set paused already.
            if(pauseTime != 0 && (System.currentTimeMillis() - pauseTime) > 30000) {
                endSession(pauseTime);
                paused = true;
            }
            if(paused) {
                onAppStart(JHConfig.getStartParam());
            }
            // Clearing pauseTime stops a pending BackgroundCheckCallback from ending the session
            // later.
            pauseTime = 0;
	}

    /**
     * Only stores the start time; unlike onPageStart it checks no pause and opens no session.
     */
    public void recordPageStart(String pageName) {
        startTimes.put(pageName, System.currentTimeMillis());
    }


	/**
	 * 在页面结束时调用
	 * @param pageName 页面名字
	 * @param packageName 事件ID
	 * @param statistics 自定义统计
	 */
	public void onPageEnd(String pageName, String packageName, Map<String, String> statistics) {
		try {
			ReportData data = buildParams();
			data.setJhd_eventId(packageName);
			data.setJhd_opType("page");
			// For a page never started, get returns null and the unboxing throws into the catch,
			// so no event is saved.
			data.setJhd_ts(startTimes.get(pageName));
			data.setJhd_opTime(CommonUtils.formatTime(startTimes.get(pageName)));
			// The duration is taken from the formatted start time and CommonUtils' current time,
			// not from raw milliseconds.
			long interval = CommonUtils.getInterval(data.getJhd_opTime(), CommonUtils.getCurrentTime());
			data.setJhd_interval(String.valueOf(interval));
			data.setJhd_map(statistics);
			EventStore.saveEvent(context, JsonHelper.toJson(data));
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
	}

    public void onPageEndTimed(String pageName, String packageName, Map<String, String> statistics, boolean preset) {
        try {
            if(preset) {
                onPageEnd(pageName, packageName, statistics);
            }
            // The pause time is recorded whether or not preset sends the page event. One second
            // later, BackgroundCheckTask checks the app's state.
            pauseTime = System.currentTimeMillis();
            new Timer().schedule(new BackgroundCheckTask(this), 1000L);
        } catch(Exception e) {
            Logger.logInfo(e.getMessage());
        }

    }

	/**
	 * 自定义事件调用
	 * @param packageName 事件ID
	 * @param statistics 自定义统计
     *
	 */
	public void onEvent(String packageName, Map<String, String> statistics, int count) {
		try {
			ReportData data = buildParams();
            data.setJhd_map(statistics);
			data.setJhd_opType("action");
			// The count is stored as text in the interval field.
			data.setJhd_interval(String.valueOf(count));
			data.setJhd_eventId(packageName);
			EventStore.saveEvent(context, JsonHelper.toJson(data));
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
	}

	/**
	 * 记录应用启动事件
	 */
	public void onAppStart(Map statistics) {
		try {
			ReportData data = buildParams();
			data.setJhd_opType("in");
            data.setJhd_map(statistics);
			// The session start is this event's own timestamp, taken when buildParams ran, and
			// endSession measures from it.
			startTimes.put("app", data.getJhd_ts());
			EventStore.saveEvent(context, JsonHelper.toJson(data));
			// paused is cleared only after a successful save; if buildParams returned null it
			// stays as it was.
			paused = false;
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
	}
}
