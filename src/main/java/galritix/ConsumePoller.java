/*
 * Polls a payment's status every 2 seconds on a Timer, either by order id through OrderQueryTask
 * or by consume token through TokenQueryTask. Results reach the Android Handler as messages sent
 * by the callback classes. The stopped flag is set true by each query and by stopPolling.
 * Callbacks set it back to false when a result is not final.
 */
package galritix;

import android.os.Handler;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.taobao.api.internal.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConsumePoller {
    private TimerTask orderQueryTask = new OrderQueryTask(this);
    private TimerTask tokenQueryTask = new TokenQueryTask(this);
    String orderId;
    Handler handler;
    private Timer timer;
    private String token;
    static volatile Object LOCK = new byte[0];
    AtomicBoolean stopped = new AtomicBoolean(false);

    public ConsumePoller(Handler handler) {
        this.handler = handler;
    }

    final void queryOrder() {
        // Marks a request as in flight before the asynchronous query. CoinConsumeCallback clears
        // the flag when polling should go on.
        stopped.set(true);
        TopServiceAccessor.getInstance().queryPayResult(this.orderId, new CoinConsumeCallback(this));
    }

    final void queryConsumeOrder(String orderId) {
        TopServiceAccessor.getInstance().consumeCommon(orderId, ConsumeType.PAY_BTN_TYPE_QR_COD, BrandChecker.getExtraParam(""), new NoOpConsumeCallback(this));
    }

    final void queryLoanOrder() {
        stopped.set(true);
        TopServiceAccessor.getInstance().queryOrder(null, "trade", null, "false", this.token, new PaymentStatusCallback(this));
    }

    public void stopPolling() {
        stopped.set(true);
        // The Timer is cancelled and discarded, so the next start call creates a fresh one.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        LogUtils.e("consume", "取消轮询。。。。");
    }

    public void startPolling(String orderId) {
        this.orderId = orderId;
        stopped.set(false);
        if (this.timer == null) {
            this.timer = new Timer();
        }
        // The first query runs at once (delay 0), then every 2000 ms, until stopPolling cancels
        // the timer.
        this.timer.schedule(this.orderQueryTask, 0L, 2000L);
        LogUtils.v("consume", "开始轮询。。。。。。");
    }

    public void startTokenPolling(String token) {
        this.token = token;
        // Mirrors startPolling but keys the queries on the consume token instead of an order id.
        this.stopped.set(false);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(tokenQueryTask, 0, 2000);
        LogUtils.v("consume", "开始轮询。。。。。。");
    }
}
