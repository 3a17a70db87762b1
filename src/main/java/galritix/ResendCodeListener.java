/*
 * Requests a new verification code on a resend, but only while the helper reports its cooldown as
 * active.
 */
package galritix;

import com.de.aligame.core.ui.view.VerificationCodeView;

class ResendCodeListener implements VerificationCodeView.OnResendListener {
    final LoanVerificationHelper parent;

    ResendCodeListener(LoanVerificationHelper helper) {
        parent = helper;
    }

    @Override
    public void onResend() {
        if (parent.isCooldownActive()) {
            parent.requestAuthCode();
        }
    }
}
