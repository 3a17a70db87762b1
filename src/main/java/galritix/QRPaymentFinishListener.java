/*
 * Option listener that always finishes the QR payment activity when selected; it ignores the
 * operation string and needs no context type check.
 */
package galritix;

import com.de.aligame.core.ui.common.QRPaymentActivity;

public class QRPaymentFinishListener implements ConsumeOptionListener {
    final QRPaymentActivity activity;

    public QRPaymentFinishListener(QRPaymentActivity qRPaymentActivity) {
        this.activity = qRPaymentActivity;
    }

    @Override // galritix.ConsumeOptionListener
    public void onSelect(String operation) {
        this.activity.finish();
    }
}
