// Stand-in for the TF ("tongfang") store SDK: LoginActivity, which signs the box's TF account in
// before a purchase ("pay"), a history or rent query ("history", "getrent") or closing an order
// ("finish"). There is no TF account on this box: a purchase is reported to the queue's
// observers as failed, the other requests end without an answer, and the screen closes at once.
package com.jalroria.aios.sdk.storekit;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TFPaymentTransaction transaction = TFPaymentQueue.tfPaymentTransaction;
        if ("pay".equals(getIntent().getStringExtra("type"))
                && TFPaymentQueue.instance != null && transaction != null) {
            TFPaymentQueue.m_PaymentQueue.remove(transaction);
            TFPaymentQueue.instance.setOID(transaction.getM_payment(), 1, null, null, null);
        }
        finish();
    }
}
