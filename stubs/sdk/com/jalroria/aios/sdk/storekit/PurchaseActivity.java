// Stand-in for the TF ("tongfang") store SDK: PurchaseActivity, where the user pays an order the
// store has opened. There is no way to pay here: the order is reported to the queue's observers
// as failed and the screen closes at once.
package com.jalroria.aios.sdk.storekit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TFPayment payment = (TFPayment) intent.getSerializableExtra("transaction");
        if (TFPaymentQueue.instance != null) {
            TFPaymentQueue.instance.setOID(payment, 1, intent.getStringExtra("oid"),
                    intent.getStringExtra("token"), intent.getStringExtra("openid"));
        }
        finish();
    }
}
