/*
 * A lazily created singleton that holds the SDK's remote configuration. init sets the shared
 * static status to 0 and asks TopServiceAccessor for app info; the callback later sets status to 1
 * or -1 and may fill config. Until config is set, every URL getter returns null. The auto-pay
 * switch starts off and is changed through its setter, while core pay always reports true and the
 * safe lock always reports false.
 */
package com.de.aligame.core.tv.bz.config;

import com.de.aligame.core.tv.top.TopServiceAccessor;

import java.util.ArrayList;
import java.util.List;

public class SdkConfigManager {
    /**
     * This is static, so every instance and the callback share one value.
     */
    static int status = 0; // 0 未取到;-1 取到数据失败;1 取到数据正常;
    SdkConfigManager$ConfigProps config;
    private boolean autoPaySwitch = false; // 自动支付开关，默认全关

    private volatile static SdkConfigManager instance = null;

    private SdkConfigManager() {
    }

    /**
     * The volatile field plus the second null check inside the class lock make sure only one
     * instance is created when several threads call this at the same time.
     */
    public static SdkConfigManager getInstance() {
        if (instance == null) {
            synchronized (SdkConfigManager.class) {
                if (instance == null) {
                    instance = new SdkConfigManager();
                }
            }
        }
        return instance;
    }

    public static int getStatus() {
        return status;
    }

    public boolean getAutoPaySupportSwitch() {
        return this.autoPaySwitch;
    }

    public boolean getCorePaySupportSwitch() {
        return true;
    }

    public String getCustomerUrl() {
        return config == null ? null : config.customerUrl;
    }

    public String getExitUrl() {
        return config == null ? null : config.exitUrl;
    }

    public String getQRUrl() {
        return config == null ? null : config.qrUrl;
    }

    public boolean getSafeLockSwitch() {
        return false;
    }

    public String getStartUrl() {
        return config == null ? null : config.startUrl;
    }

    public void init(boolean isTvPay) {
        status = 0;
        // 去获取配置
        TopServiceAccessor.getInstance().getConfigInfo(new SdkConfigManager$1(this));
    }

    /**
     * 判断是否支持其他支付方式。
     */
    public boolean isSupportOtherPayType(String otherPayType) {
        // This is an exact string match against otherPayTypeIdList, which starts empty, so any id
        // not added to it returns false.
        return otherPayTypeIdList.contains(otherPayType);
    }

    private List<String> otherPayTypeIdList = new ArrayList<String>();

    public void setAutoPaySupportSwitch(boolean support) {
        this.autoPaySwitch = support;
    }

}
