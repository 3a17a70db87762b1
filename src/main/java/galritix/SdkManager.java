/*
 * Process-wide singleton that starts and stops the payment SDK. init stores the context, app key
 * and secret in McConfig, then initializes the dependent services one after another. Last, it
 * starts SessionManager with callbacks that wrap the caller's init and auth listeners. destroy
 * releases PayStateStore, stops SessionManager and drops the instance, so the next getInstance
 * builds a new one.
 */
package galritix;

import android.content.Context;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.bz.config.SdkConfigManager;
import com.de.aligame.core.tv.top.TopServiceAccessor;

public class SdkManager {
    private static SdkManager instance = null;
    private InitCallbacks initCallbacks = null;

    private SdkManager() {
    }

    public static void destroy() {
        if (instance != null) {
            // An exception from either release step is only printed; the instance is cleared
            // regardless.
            instance.cleanup();
            instance = null;
        }
    }

    public static SdkManager getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    private void cleanup() {
        try {
            PayStateStore.release();
            SessionManager.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling this again repeats every step and replaces the stored callbacks. isProduction
     * chooses the version string handed to BrandChecker and PayStateStore.
     */
    public void init(Context context, String appKey, String appSecret,
                     Listeners.IInitListener initListener,
                     Listeners.IAuthListener authListener, boolean isProduction) {
        McConfig.setGlobalContext(context);
        McConfig.setAppKey(appKey);
        McConfig.setAppSecret(appSecret);
        
        // The environment is read from the context once and shared with McConfig, LogoutManager
        // and TopServiceAccessor, so all three use the same value.
        EnvConfig envConfig = EnvConfig.fromContext(context);
        McConfig.setEnvConfig(envConfig);
        
        // 初始化 LogoutManager
        LogoutManager.getInstance().init(appKey, appSecret, envConfig, null);
        
        // 初始化 TopServiceAccessor
        TopServiceAccessor.getInstance().init(envConfig.getEnv(), appKey, appSecret);
        
        // 初始化 SdkConfigManager
        SdkConfigManager.getInstance().init(false);
        
        // 初始化 TopApiClient
        TopApiClient.getInstance().init();
        
        // 获取版本号
        String version = McConstants.getVersion(isProduction);
        
        // 初始化 BrandChecker
        BrandChecker.init(context, appKey, appSecret, version, isProduction);
        
        // 初始化 PayStateStore
        PayStateStore.init(context, appKey, appSecret, version);
        
        // 初始化 StartupHelper
        StartupHelper.getInstance().init(context);
        
        // 创建初始化回调
        initCallbacks = new InitCallbacks(initListener, authListener);
        
        // 启动 SessionManager
        SessionManager.getInstance().start(context, initCallbacks);
    }
}
