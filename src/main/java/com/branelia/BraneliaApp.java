/*
 * Sets up the process once at start-up. It publishes itself as the static instance, then runs
 * initialisation in a fixed order: environment values come before preferences, and preferences
 * before the stored account is loaded. It also owns a main-thread Handler that other code reaches
 * through getHandler.
 */
package com.branelia;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.db.android.api.AdSystem;
import com.branelia.manager.SoundEffectManager;
import com.branelia.network.MsgConst;
import com.branelia.pay.ThirdPayFactory;
import com.branelia.utility.GyActivityManager;
import com.branelia.utility.WordCharUtis;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

public class BraneliaApp extends Application {
    public static long appInitTime = 0;// APP启动效率统计

    private static BraneliaApp instance;
    /**
     * Created while the Application is constructed, which happens on the main thread, so posted
     * tasks run there.
     */
    private Handler mainHandler = new Handler();

    public static BraneliaApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        long time = System.currentTimeMillis();
        super.onCreate();
        // Set before appInit because static callers such as AppEnvironment.getDeviceId read it.
        instance = this;
        appInit();
        // Milliseconds spent in super.onCreate plus appInit.
        appInitTime = System.currentTimeMillis() - time;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex before onCreate, so classes in the extra dex files can load.
        MultiDex.install(base);
    }

    private void appInit() {
        AppEnvironment.initEnvironment(this);
        //init SharedPreferences
        SharedPreferencesUtils.initPreferences(this, AppEnvironment.PACKAGE_NAME);
        //测试用户自动开启DEBUG
        if (!AppConst.DEBUG) {
            // Must follow initPreferences, because the first getInstance loads the stored account
            // from preferences and keeps it for the process.
            AppConst.DEBUG = AppParams.getInstance().isTestUserId();
        }
        //init 统计
        GyAnalyseProxy.initInApp(this);
        //init 服务器返回状态码
        MsgConst.loadErrorMsg(this);
        //init 图片加载库
        ImageProxy.initConfig(this);
        //初始化音效manager
        new SoundEffectTask().start();
        WordCharUtis.initChar();
        //初始化第三方支付sdk
        ThirdPayFactory.initInApp(this);//所有支付sdk的初始化都放在app初始化

        // After 2000 ms, calls stopGexinService if no activity has reached the top by then.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GyActivityManager.getInstance().getTopActivity() == null) {
                    stopGexinService(BraneliaApp.getInstance());
                }
            }
        }, 2000);
        // CHANNEL is non-null here because initEnvironment ran at the start of appInit.
        if (AppEnvironment.CHANNEL.equals("2")) {//当贝
            //当贝市场初始化
            AdSystem.getInstance(this).init("YOUR_DANGBEI_APP_KEY", "YOUR_DANGBEI_APP_SECRET", AppEnvironment.CHANNEL);
            //是否开启当贝log
            AdSystem.setLogState(AppConst.DANGBEI_LOG);
        }
    }
/**
 * Initialises sound effects on a separate thread, so appInit does not wait for it.
 */
private class SoundEffectTask extends Thread {
    @Override
    public void run() {
        SoundEffectManager.getInstance().init(BraneliaApp.this);
    }

}
    public static void stopGexinService(Context context) {
    }

    /**
     * Reads instance, so it works only after onCreate has run.
     */
    public static Handler getHandler() {
        return instance.mainHandler;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageProxy.clearMemoryCache();
    }
}
