/*
 * Callback that launches the payment screen once the user has confirmed. On a confirmation while
 * no payment is running, it completes the order from static pay state, stores the listener
 * statically, starts PayActivity with the order as an extra, and marks a payment as in progress. A
 * declined confirmation, or one made while isPaying is true, does nothing.
 */
package com.letv.tvos.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.letv.tvos.paysdk.appmodule.PayActivity;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;

final class PayLauncher implements PayConfirmCallback {
    private final LetvOrder order;
    private final LetvOnPayListener listener;
    private final Activity activity;

    PayLauncher(LetvOrder order, LetvOnPayListener listener, Activity activity) {
        this.order = order;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        // The isPaying guard stops a repeated confirmation from opening a second payment screen
        // while it stays true.
        if (confirmed && !LetvPay.isPaying) {
            // An order whose master is the literal "3rdUser" is reassigned to the configured app
            // key before sending.
            if ("3rdUser".equals(order.getMaster())) {
                order.setMaster(LetvPay.appKey);
            }
            LetvPay.onPayListener = listener;
            Intent intent = new Intent(LetvPay.letvPaycontext, PayActivity.class);
            if (TextUtils.isEmpty(LetvPay.callbackUrl)) {
                // An empty or null callback URL is flagged on the order, and the callback field is
                // still set to that same value on the next line.
                order.setCallbackIsNull(true);
            }
            order.setCallback(LetvPay.callbackUrl);
            // The receiving activity has to read the order under the same "LetvOrderImpl" key.
            intent.putExtra("LetvOrderImpl", order);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // The flag is set only after startActivity returns, so if the launch throws, the flag
            // stays false.
            LetvPay.isPaying = true;
        }
    }
}
