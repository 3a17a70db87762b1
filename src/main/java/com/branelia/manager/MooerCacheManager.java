/*
 * Stores the player's play mode and sleep mode as ints in shared preferences under private keys,
 * with no copy in memory. Each getter reads preferences again and returns 0 when nothing was
 * saved. The instance is built eagerly when the class loads.
 */
package com.branelia.manager;

import com.cyrerex.lib.utils.SharedPreferencesUtils;

public class MooerCacheManager {

    private static MooerCacheManager instance = new MooerCacheManager();

    // 缓存数据获取
    public static MooerCacheManager getInstance() {
        return instance;
    }

    private MooerCacheManager() {
        // do nothing
    }
    
    public void setPlayMode(int playMode) {
        SharedPreferencesUtils.putInt(SharedPreferencesUtils.getPrivateKey("MooerPlayMode"), playMode);
    }
    
    public int getPlayMode() {
        return SharedPreferencesUtils.getInt(SharedPreferencesUtils.getPrivateKey("MooerPlayMode"), 0);
    }
    
    public void setSleepMode(int sleepMode) {
        SharedPreferencesUtils.putInt(SharedPreferencesUtils.getPrivateKey("MooerSleepMode"), sleepMode);
    }
    
    public int getSleepMode() {
        return SharedPreferencesUtils.getInt(SharedPreferencesUtils.getPrivateKey("MooerSleepMode"), 0);
    }
}
