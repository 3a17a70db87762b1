/*
 * Turns the reply to a loan-enable query into calls on a LoanOpenCallback, always dismissing the
 * helper activity's loading dialog first. An enabled reply passes on the cooldown value. A refusal
 * becomes onEnableError with an empty code and a fixed message.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;

class BalanceQueryCallback implements TopServiceAccessor.LoanEnableCallback {
    final LoanVerificationHelper parent;
    final LoanOpenCallback callback;

    BalanceQueryCallback(LoanVerificationHelper helper, LoanOpenCallback callback) {
        parent = helper;
        this.callback = callback;
    }

    @Override
    public void onLoanEnabled(boolean enabled, long cooldown) {
        parent.activity.dismissLoadingDialog();
        if (enabled) {
            this.callback.onEnableCooldown(cooldown);
        } else {
            this.callback.onEnableError("", "服务器拒绝");
        }
    }

    @Override
    public void onAuthExpire() {
        parent.activity.dismissLoadingDialog();
        this.callback.onEnableSuccess();
    }

    @Override
    public void onError(String code, String message) {
        parent.activity.dismissLoadingDialog();
        this.callback.onEnableFailed(code, message);
    }
}
