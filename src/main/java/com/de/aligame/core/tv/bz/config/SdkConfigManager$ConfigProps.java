/*
 * Holds four URL fields filled by Gson from the app config JSON and read through
 * SdkConfigManager's getters.
 */
package com.de.aligame.core.tv.bz.config;

public class SdkConfigManager$ConfigProps {
    public String customerUrl;

    public String exitUrl;
    public String qrUrl;
    public String startUrl;
    final SdkConfigManager this$0;

    public SdkConfigManager$ConfigProps(SdkConfigManager manager) {
        this$0 = manager;
    }
}
