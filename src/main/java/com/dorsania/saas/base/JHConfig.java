/*
 * Stores SDK settings in the private SharedPreferences file "JH_Config" and memoizes most of them
 * in static volatile fields. getInstance must run first to set prefs. Until then, the static
 * getters throw a NullPointerException internally, catch it and return their defaults. Each setter
 * commits one value and resets the matching cache, so the next getter reads it again. The HTTP DNS
 * IP and the start parameters live only in memory.
 */
package com.dorsania.saas.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;

public class JHConfig {
	/**
	 * Values for sendMethod; getSendMethod falls back to INTERVAL_SEND when nothing is stored.
	 */
	public final static int START_SEND = 1;// 启动后立即发送
	public final static int INTERVAL_SEND = 2;// 时间间隔发送
	private static volatile SharedPreferences prefs;
	private static volatile JHConfig instance;
	
	/**
	 * Cache sentinels: -1 marks an int setting as unread and null marks a string as unread. The
	 * *State fields at -1 mark the matching boolean as unread.
	 */
	private static volatile int sendMethodCache = -1;
	private static volatile int intervalCache = -1;
	private static volatile boolean encryptCache = true;
	private static volatile int encryptCacheState = -1;
	private static volatile String appkeyCache = null;
	private static volatile String channelIdCache = null;
	private static volatile String pushidCache = null;
	private static volatile boolean testEnableCache = false;
	private static volatile int testEnableCacheState = -1;
	private static volatile boolean openHttpDnsCache = false;
	private static volatile int openHttpDnsCacheState = -1;
	
	private static volatile String httpDnsIp = null;


	private static volatile Map startParam=null;


	private JHConfig() {
	}

	/**
	 * Clears every stored setting and marks the caches unread; the in-memory HTTP DNS IP and start
	 * parameters are left as they are.
	 */
	public static void clean() {
		try {
			Editor editor = prefs.edit();
			editor.clear();
			editor.commit();
			sendMethodCache = intervalCache = encryptCacheState = testEnableCacheState = openHttpDnsCacheState = -1;
			appkeyCache = channelIdCache = pushidCache = null;
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
	}

	public static String getAppkey() {
		String appkey = "";
		try {
			if(appkeyCache==null)
				appkeyCache=prefs.getString("appkey", "");
			appkey=appkeyCache;
		} catch (Exception e) {
			
		}
		return appkey;
	}

	public static String getChannelId() {
		String channelId = "";
		try {
			if(channelIdCache==null)
				channelIdCache=prefs.getString("channelId", "");
			channelId=channelIdCache;
		} catch (Exception e) {
			
		}
		return channelId;
	}
	public static String getHttpDnsIP() {
		
		return httpDnsIp;
	}

	/**
	 * Double-checked locking on volatile fields creates prefs and the instance once; the first
	 * context passed wins, and later contexts are ignored.
	 */
	public static JHConfig getInstance(Context ctx) {
		if (prefs == null || instance == null) {

			synchronized (JHConfig.class) {
				if (prefs == null || instance == null) {
					prefs = ctx
							.getSharedPreferences("JH_Config",
									Context.MODE_PRIVATE);
					instance = new JHConfig();
				}
			}

		}

		return instance;
	}

	/**
	 * Runs getInstance first so prefs exists, then commits the app key and drops its cache; the
	 * overloads below do the same for the channel and push IDs.
	 */
	public static JHConfig getInstance(Context ctx, String appkey) {

		getInstance(ctx);
		Editor editor = prefs.edit();
		editor.putString("appkey", appkey);
		editor.commit();
		appkeyCache = null;
		return instance;
	}

	public static JHConfig getInstance(Context ctx, String appkey,
			String channelid) {

		getInstance(ctx);
		Editor editor = prefs.edit();
		editor.putString("appkey", appkey);
		editor.putString("channelId", channelid);
		editor.commit();
		appkeyCache = channelIdCache = null;
		return instance;
	}

	public static JHConfig getInstance(Context ctx, String appkey,
			String channelid, String pushid) {

		getInstance(ctx);
		Editor editor = prefs.edit();
		editor.putString("appkey", appkey);
		editor.putString("channelId", channelid);
		editor.putString("pushid", pushid);
		editor.commit();
		appkeyCache = channelIdCache = pushidCache = null;
		return instance;
	}

	/**
	 * Defaults to 90 when nothing is stored.
	 */
	public static int getInterval() {
		int val = 90;
		try {
			if(intervalCache==-1)
				intervalCache=prefs.getInt("interval", 90);
			val=intervalCache;
		} catch (Exception e) {
			
		}
		return val;
	}

	public static String getPushid() {
		String pushid="";
		try {
			if(pushidCache==null)
				pushidCache=prefs.getString("pushid", "");
			pushid=pushidCache;
		} catch (Exception e) {
			
		}
		return pushid;
	}

	/**
	 * Not cached; when no record time is stored, it returns the current date time from
	 * CommonUtils.
	 */
	public static String getRecoredtime() {
		String recordTime = "";
		try {
			recordTime = prefs.getString("recoredtime", CommonUtils
					.getDateTime());
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
		return recordTime;
	}

	/**
	 * Not cached, so each RuntimeTask tick reads the value the previous tick wrote.
	 */
	public static int getRuntime() {
		int runtime = 0;
		try {
			runtime = prefs.getInt("runtime", 0);
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
		return runtime;

	}

	public static int getSendMethod() {
		int sendMethod = INTERVAL_SEND;
		try {
			if(sendMethodCache==-1)
				sendMethodCache=prefs.getInt("sendMethod", INTERVAL_SEND);
			sendMethod=sendMethodCache;
		} catch (Exception e) {
			
		}
		return sendMethod;
	}
	public static Map getStartParam() {
		
		return startParam;
	}

	/**
	 * Defaults to true, so DataUploadTask encrypts uploads unless setEncrypt(false) has been
	 * called.
	 */
	public static boolean isEncrypt() {
		boolean val = true;
		try {
			if(encryptCacheState==-1){
				encryptCache= prefs.getBoolean("isEncrypt", true);
				encryptCacheState=0;
			}
			val=encryptCache;
		} catch (Exception e) {
	
		}
		return val;
	}
	/**
	 * Reads the "isHttpDNSIP" key; if reading fails, the cached value, false by default, is
	 * returned.
	 */
	public static boolean isOpenHttpDns() {
		
		
		try {
			if(openHttpDnsCacheState==-1)
			{
				openHttpDnsCache=prefs.getBoolean("isHttpDNSIP", false);
				openHttpDnsCacheState=0;
				
			}
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
		
		return openHttpDnsCache;
	}

	public static boolean isTestEnable() {
		boolean testEnable = false;
		try {
			if(testEnableCacheState==-1)
			{
				testEnableCache=prefs.getBoolean("testEnable", false);
				testEnableCacheState=0;
			}
				
			testEnable=testEnableCache;
		} catch (Exception e) {
				
		}
		return testEnable;
	}

	public void setAppkey(String appkey) {
		try {
			Editor editor = prefs.edit();
			editor.putString("appkey", appkey);
			editor.commit();
			appkeyCache=null;
			
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
	}

	public void setChannelId(String channelId) {
		try {
			Editor editor = prefs.edit();
			editor.putString("channelId", channelId);
			editor.commit();
			channelIdCache=null;
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
	}

	public void setEncrypt(boolean isEncrypt) {
		try {
			Editor editor = prefs.edit();
			editor.putBoolean("isEncrypt", isEncrypt);
			editor.commit();
			encryptCacheState=-1;
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
	}
	/**
	 * Memory only; unlike the persisted setters, nothing is written to prefs, so the value is lost
	 * when the process ends.
	 */
	public void setHttpDnsIP(String ip) {
		httpDnsIp=ip;
		
	}
	/**
	 * Values below 10 are raised to 10: 5 is stored as 10, and 30 as 30.
	 */
	public void setInterval(int interval) {
		try {
			int timeInterval = interval < 10 ? 10 : interval;	
			Editor editor = prefs.edit();
			editor.putInt("interval", timeInterval);
			editor.commit();
			intervalCache=-1;
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
	}
	public void setOpenHttpDnsIP(boolean isHttpDNSIP) {
		try {

			Editor editor = prefs.edit();
			editor.putBoolean("isHttpDNSIP", isHttpDNSIP);
			editor.commit();
			openHttpDnsCacheState=-1;
			
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
		
	}
	public void setPushid(String pushid) {
		try {

			Editor editor = prefs.edit();
			editor.putString("pushid", pushid);
			editor.commit();
			pushidCache=null;
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
	}

	/**
	 * Also stamps the current date time as the record time in the same commit.
	 */
	public void setRuntime(int runtime) {
		try {

			Editor editor = prefs.edit();
			editor.putInt("runtime", runtime);
			editor.putString("recoredtime", CommonUtils.getDateTime());
			editor.commit();
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
	}

	public void setSendMethod(int method) {
		try {

			Editor editor = prefs.edit();
			editor.putInt("sendMethod", method);
			editor.commit();
			sendMethodCache=-1;
			
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
	}
	public void setStartParam(Map start_para) {
		startParam=start_para;
	}

	public void setTestEnable(boolean isTest) {
		try {
			Editor editor=prefs.edit();
			editor.putBoolean("testEnable", isTest);
			editor.commit();
			testEnableCacheState=-1;
		} catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
		
	}

}
