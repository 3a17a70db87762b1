/*
 * Runs the Getui push SDK inside an Android service. The static start and stop helpers send
 * explicit intents to this class. Each lifecycle callback logs, then forwards to the
 * GTServiceManager singleton, whose onStartCommand result and binder become the service's own. The
 * framework's superclass callback runs first for create, start and low memory, and before the
 * SDK's teardown in onDestroy. checkPushProcess scans the running services of this app's processes
 * for the SDK's push service and turns push on again when it is absent.
 */
package com.branelia.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.branelia.AppEnvironment;
import com.branelia.BraneliaApp;
import com.cyrerex.lib.utils.GyLog;
import com.igexin.sdk.GTServiceManager;
import com.igexin.sdk.PushManager;

import java.util.List;

public class GexinPushService extends Service
{
	private static final String TAG = "GexinPushService";
	
	private static final long TIME = 30*1000;//30秒
	
	private Handler mHandler = new Handler();
	
	/**
	 * 启动
	 * @param context
	 */
	public static void start(Context context) {
		        GyLog.e(TAG, "---------------call -> start() ----");
				Intent intent = new Intent(context, GexinPushService.class);
				context.startService(intent);
	}
	
	/**
	 * 停止
	 * @param context
	 */
	public static void stop(Context context) {
		        GyLog.e(TAG, "---------------call -> stop() ---");
				Intent intent = new Intent(context, GexinPushService.class);
				context.stopService(intent);
	}

	@Override
	public void onCreate()
	{
		GyLog.d(TAG,   " call -> onCreate -----");
		
		super.onCreate();
		GTServiceManager.getInstance().onCreate(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		GyLog.d(TAG, " call -> onStartCommand ----");
		super.onStartCommand(intent, flags, startId);
		
		// The SDK's return value replaces the superclass's, so the SDK chooses how the system
		// restarts this service.
		return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		GyLog.d(TAG,  "--------- onBind ----------");
		
		// Binding is handled entirely by the SDK's binder.
		return GTServiceManager.getInstance().onBind(intent);
	}

	@Override
	public void onDestroy()
	{
		GyLog.d(TAG, "--------- onDestroy ----------");
		// A null token removes every pending callback and message, so nothing posted to this
		// handler runs after destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		GTServiceManager.getInstance().onDestroy();

	}
	
	@Override
	public void onLowMemory()
	{
		GyLog.d(TAG, "--------- onLowMemory ----------");
		super.onLowMemory();
		GTServiceManager.getInstance().onLowMemory();
	}

	public void checkPushProcess(){
		SystemClock.uptimeMillis();
		
		GyLog.d(TAG, "---------------------------checkPushProcess() start...");
		
		Context ctx = BraneliaApp.getInstance();
		ActivityManager mActivityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		boolean pushServiceActive = false;
		// Asks for at most 200 running services; an empty or null result leaves pushServiceActive
		// false and triggers a restart below.
		List<ActivityManager.RunningServiceInfo> serviceList = mActivityManager.getRunningServices(200);
		if(serviceList != null){
			for(ActivityManager.RunningServiceInfo si : serviceList){
				// Matches on process name containing the package name, so a service running in any
				// of this app's processes counts.
				if(si.process != null && si.process.contains(AppEnvironment.PACKAGE_NAME)){
					// A missing component becomes an empty name, which never matches the SDK
					// service class.
					String serviceName = si.service == null ? "" : si.service.getClassName();
					
					if("com.igexin.sdk.PushService".equals(serviceName)){
						pushServiceActive = true;
					}

				}
			}
		}
		
		if(!pushServiceActive){
			GyLog.e(TAG, "---------------------------checkPushProcess() need restart push service!!! push service is not active!");
			// Only reached when no matching SDK service was found among the listed entries.
			PushManager.getInstance().turnOnPush(ctx);
		}
	}
	
}
