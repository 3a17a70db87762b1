/*
 * Receives the result of the app-info request made by SdkConfigManager.init and records it in the
 * static SdkConfigManager.status: -1 on either error overload, 1 on either success overload. The
 * app-info success path also parses the config props JSON with Gson into the manager's config
 * field, which the manager's URL getters read.
 */
package com.de.aligame.core.tv.bz.config;

import com.de.aligame.core.tv.top.TopServiceAccessor$AppInfoCallback;
import com.google.gson.Gson;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.TvpayAppinfoGetResponse$GetAppInfoResultDo;

import java.util.Map;

class SdkConfigManager$1 implements TopServiceAccessor$AppInfoCallback {
    final SdkConfigManager this$0;

    SdkConfigManager$1(SdkConfigManager sdkConfigManager) {
        this.this$0 = sdkConfigManager;
    }

    /**
     * This leaves status as it is, so it stays at the 0 that init set.
     */
    @Override
    public void onAuthExpire() {
    }

    @Override
    public void onError(String errCode, String errMsg) {
        LogUtils.e("getConfigInfo error:", "errCode:" + errCode + " errMsg:" + errMsg);
        SdkConfigManager.status = -1;
    }

    public void onError(Map<String, String> params) {
        SdkConfigManager.status = -1;
    }

    public void onSuccess(SdkConfigManager$SdkConfigGetResponse response) {
        SdkConfigManager.status = 1;
    }

    @Override
    public void onSuccess(TvpayAppinfoGetResponse$GetAppInfoResultDo result) {
        Gson gson = new Gson();
        // This replaces the manager's whole config object; status becomes 1 only after parsing
        // returns, so a parse exception leaves status unchanged.
        this.this$0.config = gson.fromJson(result.getAppConfig().getConfigProps(), new SdkConfigManager$1$1(this).getType());
        SdkConfigManager.status = 1;
    }
}
