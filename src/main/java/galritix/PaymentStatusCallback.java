/*
 * Handles each token-based order query made by ConsumePoller.queryLoanOrder and maps it to handler
 * messages: 1001 for PAYMENT_SUCCESS, 1002 for any other final outcome, and 1003 for auth expiry
 * or an error other than "-1". Polling continues, with the stopped flag reset, only for INIT
 * status, a "-1" error, or a missing handler in onOrderQueried.
 */
package galritix;

import android.os.Message;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.TvpayOrderQueryResponse;

class PaymentStatusCallback implements TopServiceAccessor.OrderQueryCallback {
    final ConsumePoller outer;

    PaymentStatusCallback(ConsumePoller outer) {
        this.outer = outer;
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.OrderQueryCallback
    public void onOrderQueried(TvpayOrderQueryResponse.TopResultDo result) {
        String payResult = result.getCode();
        LogUtils.e("consume", "get consume result " + payResult);
        // code is the status of the query call itself; the payment's own status is read from data
        // only when the query succeeded.
        if (outer.handler != null && "SUCCESS".equalsIgnoreCase(payResult)) {
            String payStatus = result.getData().getStatus();
            LogUtils.e("consume", "get consume payStatus " + payStatus);
            if ("PAYMENT_SUCCESS".equalsIgnoreCase(payStatus)) {
                outer.stopPolling();
                Message message = outer.handler.obtainMessage();
                message.what = 1001;
                message.obj = result;
                message.sendToTarget();
                return;
            }
            // INIT means not yet paid, so polling continues. Any other status, for example
            // "CLOSED", ends polling with 1002 and the whole result as obj.
            if ("INIT".equalsIgnoreCase(payStatus)) {
                outer.stopped.set(false);
                return;
            } else {
                outer.stopPolling();
                Message message2 = outer.handler.obtainMessage();
                message2.what = 1002;
                message2.obj = result;
                message2.sendToTarget();
                return;
            }
        }
        // A failed query code counts as a failed payment and sends 1002; it is not retried.
        if (outer.handler != null) {
            outer.stopPolling();
            Message message3 = outer.handler.obtainMessage();
            message3.what = 1002;
            message3.obj = result;
            message3.sendToTarget();

            return;
        }
        outer.stopped.set(false);
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.OrderQueryCallback
    public void onAuthExpire() {
        LogUtils.e("consume", "get consume result onAuthExpire");
        outer.stopped.set(false);
        outer.stopPolling();
        Message message = outer.handler.obtainMessage();
        message.what = 1003;
        message.sendToTarget();
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.OrderQueryCallback
    public void onError(String error, String errorDetail) {
        LogUtils.e("consume", "get consume result " + error + "  " + errorDetail);
        outer.stopped.set(false);
        // Error "-1" is retried on the next tick without notifying the handler.
        if (!error.equals("-1")) {
            outer.stopPolling();
            Message message = outer.handler.obtainMessage();
            message.what = 1003;
            message.sendToTarget();
        }
    }
}
