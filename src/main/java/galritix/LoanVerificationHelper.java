/*
 * Drives the verification-code flow for deferred pay on a TV screen. It requests a code, enforces
 * a 60-second resend cooldown kept in CooldownStore, and shows the code-entry view with whatever
 * countdown remains. It also opens the agreement dialog and starts enable or disable requests.
 * Requests go through TopServiceAccessor. LoanAuthCallback records the send time and shows the
 * view when a send succeeds, and outcomes reach the screen through LoanVerificationCallback.
 */
package galritix;

import android.content.Context;
import android.text.TextUtils;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.BaseActivity;
import com.de.aligame.core.ui.view.VerificationCodeView;
import com.taobao.api.internal.util.LogUtils;

public class LoanVerificationHelper {
    /**
     * These listener objects are created once per helper and keep a reference back to it.
     */
    private TopServiceAccessor.AuthCodeSendCallback authCallback = new LoanAuthCallback(this);
    TopServiceAccessor.AuthCheckCallback loanStatusCallback = new LoanAuthCallback2(this);
    private VerificationCodeView.OnCodeSubmitListener codeViewListener = new CodeSubmitListener(this);
    private VerificationCodeView.OnCodeResendListener codeViewStateListener = new ResendCodeListener(this);
    LoanVerificationCallback callback;
    String consumeToken;
    BaseActivity activity;
    VerificationCodeView codeView;

    public LoanVerificationHelper(BaseActivity baseActivity, String token, LoanVerificationCallback loanVerificationCallback, VerificationCodeView verificationCodeView) {
        this.activity = baseActivity;
        this.consumeToken = token;
        this.callback = loanVerificationCallback;
        this.codeView = verificationCodeView;
    }

    void showCodeView(long timeout) {
        // Listeners are attached before the countdown of timeout milliseconds starts; 0 is
        // View.VISIBLE, and focus moves to the view.
        this.codeView.setListeners(this.codeViewListener, this.codeViewStateListener);
        this.codeView.startCountdown(timeout);
        this.codeView.setVisibility(0);
        this.codeView.requestFocus();
    }

    final void showIncorrectCode() {
        this.codeView.showError(VerificationCodeView.AuthCodeError.INCORRECT);
        // Clearing after the error lets the user retype straight away.
        this.codeView.clearInput();
    }

    final void showExpiredCode() {
        this.codeView.showError(VerificationCodeView.AuthCodeError.EXPIRE);
        this.codeView.clearInput();
    }

    final void requestAuthCode() {
        this.activity.showLoadingDialog(this.activity, "正在获取验证码");
        // A null or empty consume token sends the code without a token; otherwise the token goes
        // with the request.
        if (TextUtils.isEmpty(this.consumeToken)) {
            LogUtils.i("LoanUtils", "try to enable loan");
            TopServiceAccessor.getInstance().sendAuthCodeWithoutToken(this.authCallback);
        } else {
            LogUtils.i("LoanUtils", "try to enable loan with consume token");
            TopServiceAccessor.getInstance().sendAuthCode(this.consumeToken, this.authCallback);
        }
    }

    final boolean isCooldownActive() {
        long lastRequestTime = CooldownStore.getInstance(this.activity).getLastSendTime();
        // Despite its name, this returns true once the cooldown is over, meaning at least 60000 ms
        // since the last send. Example: a send 45000 ms ago gives false.
        return System.currentTimeMillis() - lastRequestTime >= 60000;
    }

    public void hideCodeView() {
        // 8 is View.GONE. Reset then clears the view's state.
        this.codeView.setVisibility(8);
        this.codeView.reset();
    }

    public void showProtocolDialog(ProtocolListener protocolListener, Context context, boolean isMainScreen) {
        // Both tracking calls run each time the dialog is shown, before it is built.
        PayStateStore.trackEvent("look_protocol", this.consumeToken);
        PayStateStore.trackProtocolShown(this.consumeToken);
        ProtocolDialog dialog = new ProtocolDialog(this.activity, protocolListener, "http://m.paysdk.example/baodian_xy_tv.html", ResourceUtils.getString(this.activity, "ali_de_bd_string_consume_loan_protocol"), ResourceUtils.getString(this.activity, "ali_de_bd_string_consume_loan_agree"));
        // The background is set before show; ProtocolDialog stores it and applies it in onCreate
        // once its layout exists.
        if (isMainScreen) {
            dialog.setBackground(ResourceUtils.getDrawable(context, "ali_de_bd_bg_payment_stock_solid"));
        }
        dialog.show();
    }

    public void disableDeferredPay(LoanCloseCallback loanCallback) {
        this.activity.showLoadingDialog(this.activity, "正在关闭先用后付");
        // The result goes to a CancelLoanCallback built from this helper and the caller's
        // callback.
        TopServiceAccessor.getInstance().sendLoanCancel(new CancelLoanCallback(this, loanCallback));
    }

    public void enableDeferredPay(LoanOpenCallback loanCallback) {
        this.activity.showLoadingDialog(this.activity, "正在开启先用后付");
        TopServiceAccessor.getInstance().enableLoan(new BalanceQueryCallback(this, loanCallback));
    }

    public void onSendCodeClick() {
        // When the cooldown is over, a new code is requested. Otherwise the view reopens with the
        // time left: for a send 45000 ms ago, 60000 − 45000 gives a 15000 ms countdown.
        if (isCooldownActive()) {
            requestAuthCode();
        } else {
            long lastRequestTime = CooldownStore.getInstance(this.activity).getLastSendTime();
            long remainingTime = 60000 - (System.currentTimeMillis() - lastRequestTime);
            showCodeView(remainingTime);
        }
    }
}
