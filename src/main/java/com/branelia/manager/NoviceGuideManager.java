/*
 * Persists a single novice-guide flag in shared preferences. Unlike the other managers it uses a
 * plain key, not getPrivateKey, and reads false when unset.
 */
package com.branelia.manager;

import com.cyrerex.lib.utils.SharedPreferencesUtils;

public class NoviceGuideManager {
    private static volatile NoviceGuideManager instance;
    
    private static final String IS_NOVICE_GUIDE = "is_novice_guide";

    /**
     * Double-checked locking on a volatile field, so only the first callers take the class lock.
     */
    public static NoviceGuideManager getInstance() {
        if (instance == null) {
            synchronized (NoviceGuideManager.class) {
                if (instance == null) {
                    instance = new NoviceGuideManager();
                }
            }
        }
        return instance;
    }
    
    public boolean isNoviceGuide(){
        return SharedPreferencesUtils.getBoolean(IS_NOVICE_GUIDE, false);
    }
    
    public void setNoviceGuide(boolean isNoviceGuide){
         SharedPreferencesUtils.putBoolean(IS_NOVICE_GUIDE, isNoviceGuide);
    }
    
}
