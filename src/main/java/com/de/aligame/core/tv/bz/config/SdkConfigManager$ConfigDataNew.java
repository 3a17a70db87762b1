/*
 * Has the same shape as the older config data, but binds the JSON keys "global_config" and
 * "app_config" to the same Java field names. Its getters therefore return the same kinds of
 * collections, and each is null when its key is absent.
 */
package com.de.aligame.core.tv.bz.config;

import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.response.BaodianServerSdkConfigData;

import java.util.ArrayList;
import java.util.HashMap;

public class SdkConfigManager$ConfigDataNew {

    @ApiField("global_config")
    private HashMap<String, String> system_config;

    @ApiField("app_config")
    private ArrayList<BaodianServerSdkConfigData> appkey_config;
    final SdkConfigManager this$0;

    public SdkConfigManager$ConfigDataNew(SdkConfigManager manager) {
        this$0 = manager;
    }

    public ArrayList<BaodianServerSdkConfigData> getAppkeyConfig() {
        return this.appkey_config;
    }

    public HashMap<String, String> getSystemConfig() {
        return this.system_config;
    }
}
