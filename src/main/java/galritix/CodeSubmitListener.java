/*
 * Submits a typed verification code: it shows a loading dialog, then sends the code for checking.
 * The helper's shared loan status callback handles the reply.
 */
package galritix;

import android.text.TextUtils;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.view.VerificationCodeView;

class CodeSubmitListener implements VerificationCodeView.OnCodeInputListener {
    final LoanVerificationHelper parent;

    CodeSubmitListener(LoanVerificationHelper helper) {
        parent = helper;
    }

    @Override
    public void onCodeInput(String code) {
        parent.activity.showLoadingDialog(parent.activity, "正在验证");
        // A null or empty consume token selects the tokenless check; otherwise the token is sent
        // along with the code.
        if (TextUtils.isEmpty(parent.consumeToken)) {
            TopServiceAccessor.getInstance().checkAuthCodeWithoutToken(code, parent.loanStatusCallback);
        } else {
            TopServiceAccessor.getInstance().checkAuthCode(parent.consumeToken, code, parent.loanStatusCallback);
        }
    }
}
