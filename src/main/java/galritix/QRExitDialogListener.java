/*
 * Handles the QR payment screen's exit dialog. The choice to continue or quit is tracked, and
 * quitting also cancels the payment and closes the screen.
 */
package galritix;

import android.app.Dialog;

import com.de.aligame.core.ui.common.QRPaymentActivity;

public class QRExitDialogListener implements DialogButtonListener {
    final QRPaymentActivity activity;

    public QRExitDialogListener(QRPaymentActivity qRPaymentActivity) {
        this.activity = qRPaymentActivity;
    }

    @Override // galritix.DialogButtonListener
    public void onButtonClick(Dialog dialog, int buttonId) {
        // Continue only records the choice. An unknown button id records nothing but still
        // dismisses the dialog.
        if (buttonId == ResourceUtils.getId(this.activity, "ali_de_bd_consume_exit_continue")) {
            PayStateStore.trackExitChoice("continue");
        } else if (buttonId == ResourceUtils.getId(this.activity, "ali_de_bd_consume_exit_giveup")) {
            PayStateStore.trackExitChoice("quit");
            this.activity.cancelPayment();
            this.activity.finish();
        }
        dialog.dismiss();
    }
}
