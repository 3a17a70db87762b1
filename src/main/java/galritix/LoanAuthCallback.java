/*
 * Receives the result of sending a loan verification code on behalf of LoanVerificationHelper.
 * Every path hides the loading dialog first. It then either opens the code-entry view or passes
 * the failure to the helper's LoanVerificationCallback.
 */
package galritix;

import com.de.aligame.core.api.StringUtils;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.internal.util.LogUtils;

class LoanAuthCallback implements TopServiceAccessor.AuthCodeSendCallback {
    final LoanVerificationHelper outer;

    LoanAuthCallback(LoanVerificationHelper outer) {
        this.outer = outer;
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.AuthCodeSendCallback
    public void onCodeSent(String success, String error, String errorDetail) {
        this.outer.activity.dismissLoadingDialog();
        // Only the exact string "true" counts as sent. The send time is stored before the view
        // opens, so the 60-second window checked by isCooldownActive starts now. The countdown
        // shown is a full 60000 ms.
        if (success.equals("true")) {
            CooldownStore.getInstance(this.outer.activity).setLastSendTime(System.currentTimeMillis());
            this.outer.codeView.prepareInput();
            this.outer.showCodeView(60000L);
        } else {
            // A send that completed but was refused is reported as onAuthFailed, which is separate
            // from onAuthError.
            LogUtils.e("LoanUtils", "Send auth result = false: [" + error + "]" + errorDetail);
            this.outer.callback.onAuthFailed(error, errorDetail);
        }
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.AuthCodeSendCallback
    public void onAuthExpire() {
        this.outer.activity.dismissLoadingDialog();
        this.outer.callback.onAuthExpired();
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.AuthCodeSendCallback
    public void onError(String error, String errorDetail) {
        this.outer.activity.dismissLoadingDialog();
        LogUtils.e("LoanUtils", "Send auth code error: " + error + "]" + errorDetail);
        // For this error code, an empty detail is replaced with a message asking the user to bind
        // a phone number in the mobile Alipay app. Other errors pass through unchanged.
        if ("BDE00000006".equals(error) && StringUtils.isEmpty(errorDetail)) {
            errorDetail = "需在手机支付宝绑定手机号哦";
        }
        this.outer.callback.onAuthError(error, errorDetail);
    }
}
