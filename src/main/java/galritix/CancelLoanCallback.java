/*
 * Turns the reply to a loan-cancel request into calls on a LoanCloseCallback, always dismissing
 * the loading dialog first. Authorization expiry goes to onDisableSuccess and request errors go to
 * onDisableFailed.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.internal.util.LogUtils;

class CancelLoanCallback implements TopServiceAccessor.LoanCancelCallback {
    final LoanVerificationHelper parent;
    final LoanCloseCallback callback;

    CancelLoanCallback(LoanVerificationHelper helper, LoanCloseCallback callback) {
        this.parent = helper;
        this.callback = callback;
    }

    @Override
    public void onLoanCancelled(String retCode, String code, String message) {
        parent.activity.dismissLoadingDialog();
        // retCode must be non-null. The comparison is exact and case-sensitive, so "TRUE" is
        // treated as a failure and reaches onDisableError with the server's code and message.
        if (retCode.equals("true")) {
            this.callback.onDisableExpired();
        } else {
            LogUtils.e("LoanUtils", "cancelLoan result = false");
            this.callback.onDisableError(code, message);
        }
    }

    @Override
    public void onAuthExpire() {
        parent.activity.dismissLoadingDialog();
        this.callback.onDisableSuccess();
    }

    @Override
    public void onError(String code, String message) {
        parent.activity.dismissLoadingDialog();
        this.callback.onDisableFailed(code, message);
    }
}
