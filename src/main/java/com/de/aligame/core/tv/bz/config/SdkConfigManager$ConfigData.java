/*
 * Holds server SDK configuration: a system-wide string map and a list of per-appkey config
 * entries. The ApiField annotations give the JSON names "system_config" and "appkey_config", and
 * each getter returns the stored collection, which is null when the field was absent.
 */
package com.de.aligame.core.tv.bz.config;

import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.response.BaodianServerSdkConfigData;

import java.util.ArrayList;
import java.util.HashMap;

public class SdkConfigManager$ConfigData {

    @ApiField("system_config")
    private HashMap<String, String> system_config;

    @ApiField("appkey_config")
    private ArrayList<BaodianServerSdkConfigData> appkey_config;
    final SdkConfigManager this$0;

    public SdkConfigManager$ConfigData(SdkConfigManager manager) {
        this$0 = manager;
    }

    public ArrayList<BaodianServerSdkConfigData> getAppkeyConfig() {
        return this.appkey_config;
    }

    public HashMap<String, String> getSystemConfig() {
        return this.system_config;
    }
}
