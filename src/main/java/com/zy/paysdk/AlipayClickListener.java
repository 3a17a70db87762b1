/*
 * Turns a click into a request for the activity to show the payment QR dialog with pay type 2, the
 * value PayQrDialog.ALIPAY_TYPE holds.
 */
package com.zy.paysdk;

import android.view.View;

class AlipayClickListener implements View.OnClickListener {

    final PayMainActivity activity;

    AlipayClickListener(PayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPayQRDialog(2);
    }

}
