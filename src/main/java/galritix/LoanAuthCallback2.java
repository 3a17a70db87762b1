/*
 * Handles the reply to a verification code check for the loan helper, always dismissing the
 * loading dialog first. A "true" result reports success. Any other result, or either of the two
 * recognised error codes, shows a hint and reports a rejection. Authorization expiry goes to
 * onAuthExpired.
 */
package galritix;

import android.view.View;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.internal.util.LogUtils;

class LoanAuthCallback2 implements TopServiceAccessor.AuthCheckCallback {
    final LoanVerificationHelper parent;

    LoanAuthCallback2(LoanVerificationHelper helper) {
        parent = helper;
    }

    @Override
    public void onCodeChecked(String retCode, String code, String message) {
        parent.activity.dismissLoadingDialog();
        if (retCode.equals("true")) {
            // GONE removes the accepted code view from the layout.
            parent.codeView.setVisibility(View.GONE);
            parent.callback.onCodeVerified();
        } else {
            LogUtils.e("LoanUtils", "Check auth result = false: [" + code + "]" + message);
            parent.showIncorrectCode();
            parent.callback.onCodeRejected(code, message);
        }
    }

    @Override
    public void onAuthExpire() {
        parent.activity.dismissLoadingDialog();
        parent.callback.onAuthExpired();
        // On expiry the view is only made INVISIBLE, so it keeps its space in the layout.
        parent.codeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(String code, String message) {
        parent.activity.dismissLoadingDialog();
        LogUtils.e("LoanUtils", "Check auth code error: [" + code + "]" + message);
        // These two codes count as a verification failure and show a matching hint. Any other code
        // goes to onCodeError.
        if (code.equals("BDE00000007")) {
            // An expired code gets its own hint rather than the incorrect-code one.
            parent.showExpiredCode();
            parent.callback.onCodeRejected(code, message);
        } else if (code.equals("BDE00000005")) {
            parent.showIncorrectCode();
            parent.callback.onCodeRejected(code, message);
        } else {
            parent.callback.onCodeError(code, message);
        }
    }
}
