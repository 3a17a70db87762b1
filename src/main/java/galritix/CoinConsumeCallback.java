/*
 * Handles each pay-result query made by ConsumePoller.queryOrder and turns it into handler
 * messages. 1001 carries a SUCCESS order, 1002 a FAIL order, and 1003 signals auth expiry or an
 * error other than "-1". Final outcomes stop polling. Other outcomes reset the poller's stopped
 * flag to false, since queryOrder set it true before the request.
 */
package galritix;

import android.os.Message;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.internal.util.LogUtils;

class CoinConsumeCallback implements TopServiceAccessor.PayResultCallback {
    final ConsumePoller outer;

    CoinConsumeCallback(ConsumePoller outer) {
        this.outer = outer;
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.PayResultCallback
    public void onPayResult(CoinConsumeOrder result) {
        String payResult = result.getResult();
        LogUtils.e("consume", "get consume result " + payResult);
        // After the message is sent, SUCCESS also issues a consume call for the same order id;
        // NoOpConsumeCallback discards its outcome.
        if (outer.handler != null && "SUCCESS".equalsIgnoreCase(payResult)) {
            outer.stopPolling();
            Message message = outer.handler.obtainMessage();
            message.what = 1001;
            message.obj = result;
            message.sendToTarget();
            outer.queryConsumeOrder(outer.orderId);
            return;
        }
        if (outer.handler != null && "FAIL".equalsIgnoreCase(payResult)) {
            outer.stopPolling();
            Message message2 = outer.handler.obtainMessage();
            message2.what = 1002;
            message2.obj = result;
            message2.sendToTarget();
            return;
        }
        // Any other result, such as a pending status or a null handler, keeps the timer running
        // and sends nothing.
        outer.stopped.set(false);
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.PayResultCallback
    public void onAuthExpire() {
        LogUtils.e("consume", "get consume result onAuthExpire");
        outer.stopped.set(false);
        outer.stopPolling();
        Message message = outer.handler.obtainMessage();
        message.what = 1003;
        message.sendToTarget();
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.PayResultCallback
    public void onError(String error, String errorDetail) {
        LogUtils.e("consume", "get consume result " + error + "  " + errorDetail);
        outer.stopped.set(false);
        // An error code of "-1" is not treated as final: polling continues and the handler is not
        // told.
        if (!error.equals("-1")) {
            outer.stopPolling();
            Message message = outer.handler.obtainMessage();
            message.what = 1003;
            message.sendToTarget();
        }
    }
}
