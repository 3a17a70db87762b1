/*
 * Holds the purchase ad list in memory only, so it is lost on restart. The setter keeps the
 * caller's list reference itself.
 */
package com.branelia.manager;

import com.branelia.network.model.HDLaunchAdInfoModel;

import java.util.ArrayList;

public class PurcharseAdCacheManager {
    
    public static PurcharseAdCacheManager instance = null;
   
    private ArrayList<HDLaunchAdInfoModel> purcharseList;
    public static PurcharseAdCacheManager getInstance() {
        if (instance == null) {
            instance = new PurcharseAdCacheManager();
        }
        return instance;
    }
    
    public void setPurcharseAdInfo(ArrayList<HDLaunchAdInfoModel> model) {
        purcharseList = model;
    }
    
    public ArrayList<HDLaunchAdInfoModel> getPurcharseAdInfo() {
        return purcharseList;
    }
}
