/*
 * Runs one payment on its own thread. run() resets the stored pay type, shows a loading screen,
 * starts a consume query through the PaymentManager singleton, and then waits on a private lock
 * until running becomes false. Each later step goes through PaymentManager with a callback object
 * built around this task: requesting a pay token, starting a consume or QR payment, or reporting
 * the result. The public static methods take a task and forward to its private steps, so code
 * outside the class can move the flow forward or end it. Every notify path ends in finishPay,
 * which hides the loading screen and wakes the waiting thread.
 */
package com.de.aligame.core.mc.pay;

import galritix.SessionManager;
import galritix.PayStateStore;
import galritix.PaymentSessionParam;
import galritix.PaymentManager;
import galritix.PayTokenCallback;
import galritix.RefreshTokenCallback;
import galritix.QrTokenCallback;
import galritix.QrPaymentWithIdCallback;
import galritix.QrPaymentCallback;
import galritix.ConsumeCallback;
import galritix.ConsumeQueryCallback;

import android.text.TextUtils;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.models.TokenBean;
import com.de.aligame.core.ui.common.LoadingActivity;
import com.taobao.api.internal.util.LogUtils;

public class PayTask extends Thread {

    private PaymentManager payService;

    private String orderId;

    private int bizType;

    private String tradeId;

    private Listeners.IPayListener listener;
    private PayTask$PayType payType = null;

    /**
     * Calls onDone on the shared PaymentManager before this task does anything else.
     */
    public PayTask(String orderId, int bizType, Listeners.IPayListener listener) {
        super("paytask: " + orderId + ", " + bizType);
        this.orderId = orderId;
        this.bizType = bizType;

        this.payService = PaymentManager.getInstance();
        this.payService.onDone();

        this.listener = listener;
        // This replaces the name passed to super, so the thread is named by the order id alone, or
        // by an empty string when the id is null or empty.
        setName(TextUtils.isEmpty(orderId) ? "" : orderId);
    }

    /**
     * Besides the basic setup, this overload stores extraCode, which getExtraCode reads back, and
     * a fixed tradeId that getTradeId then prefers over a timestamp.
     */
    public PayTask(String orderId, int bizType, Listeners.IPayListener listener, int
            extraCode, String tradeId) {
        this(orderId, bizType, listener);
        this.extraCode = extraCode;
        this.tradeId = tradeId;
    }

    private TokenBean token = null;

    /**
     * This is the condition for the wait loop in run, and only finishPay clears it, while holding
     * lock.
     */
    private boolean running = true;

    /**
     * checkCancelled reads this before any payment starts; when it is true, the task reports a
     * cancel instead of paying.
     */
    private boolean cancelled = false;

    /**
     * This is the monitor that run waits on and finishPay notifies; both must use this same object
     * for the wake-up to arrive.
     */
    private Object lock = new Object();

    /**
     * Without a stored tradeId, each call makes a new millisecond timestamp, so the token request
     * and a later startConsume can each receive a different value.
     */
    protected String getTradeId() {
        return TextUtils.isEmpty(tradeId) ?
                String.valueOf(System.currentTimeMillis()) : tradeId;
    }

    /**
     * This fixed URL goes both into the token request parameters and into startConsume; it is
     * protected, so a subclass can supply another one.
     */
    protected String getGatewayUrl() {
        return "http://localhost/coin/mockGateWay.htm";
    }

    /**
     * This stays 0 when the three-argument constructor is used.
     */
    private int extraCode = 0;

    @Override
    public void run() {
        PaymentManager.enabled = false;
        LogUtils.d("consume", "start pay : " + orderId);
        PayStateStore.setPayType(null);

        LoadingActivity.showLoading("正在获取消费信息");
        queryConsume();
        // Block until the pay flow reports success, error or cancel
        synchronized (lock) {
            try {
                // The loop guards against spurious wake-ups: a notify only ends the wait once
                // finishPay has set running to false.
                while (running) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                LogUtils.d("consume", "paytask is killed.");
                e.printStackTrace();
            }
        }
        LogUtils.d("consume", "paytask finish");
    }

    /**
     * Setting running and calling notify inside the same synchronized block ensures that the
     * waiting run thread sees false when it wakes.
     */
    private void finishPay() {
        LoadingActivity.hideLoading();
        synchronized (lock) {
            running = false;
            lock.notify();
        }
    }

    private void queryConsume() {
        payService.startPay(new ConsumeQueryCallback(this));

    }

    /**
     * When payService is null an error is reported first, but start() still follows, so run begins
     * anyway.
     */
    public void startTask() {

        if (payService == null) {
            notifyError("init pay", -2211, "授权失败其他错误");
        }
        start();
    }

    /**
     * This synchronizes on the task itself, not on lock. A true result has already sent a cancel
     * and finished the task, so callers must return at once.
     */
    private synchronized boolean checkCancelled() {
        if (cancelled) {
            notifyCancel("消费者");
        }
        return cancelled;
    }

    /**
     * QR type goes to startQrPayment; any other type, including TYPE_BAODIAN, goes to startConsume
     * with the order id, gateway URL and trade id.
     */
    private void startPay(String token, PayTask$PayType payType) {
        if (checkCancelled()) {
            return;
        }
        this.payType = payType;
        if (PayTask$PayType.TYPE_QR_CODE.equals(this.payType)) {
            payService.startQrPayment(token, new QrPaymentCallback(this));
        } else {
            payService.startConsume(token, orderId, getGatewayUrl(), getTradeId(), new ConsumeCallback(this));
        }
    }

    /**
     * Only the QR type starts anything here, through startQrPaymentWithId with the given URL; for
     * any other type, only payType is stored.
     */
    private void startPayWithUrl(String token, String qrurl, PayTask$PayType payType) {
        if (checkCancelled()) {
            return;
        }
        this.payType = payType;
        if (PayTask$PayType.TYPE_QR_CODE.equals(this.payType)) {
            payService.startQrPaymentWithId(token, qrurl, new QrPaymentWithIdCallback(this));
        }
    }

    /**
     * An unauthorized session fails with -2210, the same code that BaodianRespCode gives for an
     * invalid user auth key.
     */
    private void payBaodian() {
        if (!SessionManager.getInstance().isAuthorized()) {
            notifyError("payByBaodian", -2210, "未授权");
            return;
        }
        requestPay(PayTask$PayType.TYPE_BAODIAN);
    }

    /**
     * Builds the token request with option 0, which equals OPTION_DEFAULT, and passes payType
     * along to the PayTokenCallback.
     */
    private void requestPay(PayTask$PayType payType) {
        PaymentSessionParam paymentSessionParam = new PaymentSessionParam();
        paymentSessionParam.setBizType(bizType);
        paymentSessionParam.setOption(0);

        paymentSessionParam.setTradeId(getTradeId());
        paymentSessionParam.setOrderId(orderId);
        paymentSessionParam.setGatewayUrl(getGatewayUrl());
        payService.requestToken(paymentSessionParam, new PayTokenCallback(this, payType));
    }

    private void payWithQrCode(int qrType) {

        requestPayWithMode(PayTask$PayType.TYPE_QR_CODE, qrType);
    }

    /**
     * A qrType of 1 asks for a refreshed token through RefreshTokenCallback; any other value, such
     * as 0, asks for a fresh token through QrTokenCallback.
     */
    private void requestPayWithMode(PayTask$PayType payType, int qrType) {
        PaymentSessionParam paymentSessionParam = new PaymentSessionParam();
        paymentSessionParam.setBizType(bizType);
        paymentSessionParam.setOption(0);

        paymentSessionParam.setTradeId(getTradeId());
        paymentSessionParam.setOrderId(orderId);
        paymentSessionParam.setGatewayUrl(getGatewayUrl());
        if (qrType == 1) {
            payService.requestTokenRefresh(paymentSessionParam, new RefreshTokenCallback(this, payType));
        } else {
            payService.requestToken(paymentSessionParam, new QrTokenCallback(this, payType));
        }
    }

    /**
     * Unlike payWithQrCode, this uses the plain requestPay path and its PayTokenCallback.
     */
    private void payByQrCode() {
        requestPay(PayTask$PayType.TYPE_QR_CODE);
    }

    /**
     * Each notify method logs, calls the listener only if it is non-null, and then calls
     * finishPay, so the run thread is released even when no listener is set.
     */
    private void notifySuccess(String tag) {
        LogUtils.i("consume", tag + "支付成功: " + orderId);
        if (listener != null) {
            listener.onSuccess(orderId, bizType);
        }
        finishPay();
    }

    /**
     * retCode appears only in the log; the listener receives just the order id, the bizType and
     * errMsg.
     */
    private void notifyError(String tag, int retCode, String errMsg) {
        LogUtils.e("consume", String.format("%s支付失败: consume %s error. " + "code = %d, " +
                "msg = %s", tag, orderId, retCode, errMsg));
        if (listener != null) {
            listener.onError(orderId, bizType, errMsg);
        }
        finishPay();
    }

    private void notifyCancel(String tag) {
        LogUtils.i("consume", "[" + tag + "]取消支付: " + orderId);
        if (listener != null) {
            listener.onCancel(orderId, bizType);
        }
        finishPay();
    }

    public static void dispatchError(PayTask task, String tag, int retCode, String errMsg) {
        task.notifyError(tag, retCode, errMsg);
    }

    public static void dispatchSuccess(PayTask task, String tag) {
        task.notifySuccess(tag);
    }

    public static void startPayWithToken(PayTask task, String payToken, PayTask$PayType payType) {
        task.startPay(payToken, payType);
    }

    public static void startPayWithTokenAndUrl(PayTask task, String payToken, String qrurl, PayTask$PayType payType) {
        task.startPayWithUrl(payToken, qrurl, payType);
    }

    public static TokenBean getToken(PayTask task) {
        return task.token;
    }

    /**
     * Returns the stored bean, so a caller can assign it and use it in one expression.
     */
    public static TokenBean setToken(PayTask task, TokenBean tokenBean) {
        task.token = tokenBean;
        return tokenBean;
    }

    public static void payByBaodian(PayTask task) {
        task.payBaodian();
    }

    public static void startQrCodePayWithMode(PayTask task, int qrType) {
        task.payWithQrCode(qrType);
    }

    public static void startQrCodePay(PayTask task) {
        task.payByQrCode();
    }

    public static void queryPayConsume(PayTask task) {
        task.queryConsume();
    }

    public static void cancelPayTask(PayTask task, String tag) {
        task.notifyCancel(tag);
    }

    public static String getOrderId(PayTask task) {
        return task.orderId;
    }

    public static int getExtraCode(PayTask task) {
        return task.extraCode;
    }

}
