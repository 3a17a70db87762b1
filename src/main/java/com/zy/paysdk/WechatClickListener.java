/*
 * Turns a click into a request for the activity to show the payment QR dialog with pay type 1, the
 * value PayQrDialog.WECHAT_TYPE holds.
 */
package com.zy.paysdk;

import android.view.View;

class WechatClickListener implements View.OnClickListener {

    final PayMainActivity activity;

    WechatClickListener(PayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPayQRDialog(1);
    }

}
