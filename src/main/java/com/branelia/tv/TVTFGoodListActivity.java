/*
 * Routes buying a good through a store-kit payment queue instead of the buy page the parent
 * activity would show. On creation it registers itself once as the queue's transaction observer,
 * asks for past transactions, and fetches store products for four fixed goods codes. Those
 * products arrive in DidReciveResponse and are kept in a static list. pay() matches the selected
 * good's price in cents against that list and queues a payment. Completed purchases post a
 * BuyVipEvent through tfpayHandler and are then finished on the queue. A separate SSO path fetches
 * server time, launches a signed sign-in request, and verifies the signed reply.
 */
package com.branelia.tv;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.branelia.AppConst;
import com.branelia.AppParams;
import com.branelia.event.BuyVipEvent;
import com.branelia.network.model.HDGoodModel;
import com.branelia.pay.tongfang.Encrypt;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.GyLog;
import com.jalroria.aios.SSO.SystemTime;
import com.jalroria.aios.sdk.storekit.TFPayment;
import com.jalroria.aios.sdk.storekit.TFPaymentQueue;
import com.jalroria.aios.sdk.storekit.TFPaymentTransaction;
import com.jalroria.aios.sdk.storekit.TFPaymentTransaction.TransactionState;
import com.jalroria.aios.sdk.storekit.TFPaymentTransactionObserverInterface;
import com.jalroria.aios.sdk.storekit.TFProductsRequest;
import com.jalroria.aios.sdk.storekit.TFProductsRequestResultInterface;
import com.jalroria.aios.sdk.storekit.TFProductsResponse;
import com.jalroria.aios.sdk.storekit.mode.TFPayTransactionResult;
import com.jalroria.aios.sdk.storekit.mode.TFProduct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observer;
import java.util.Queue;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts both as the products-request callback and as the payment-queue observer, so every store
 * result for this screen comes back through the methods below.
 */
public class TVTFGoodListActivity extends TVGoodListActivity implements
        TFProductsRequestResultInterface, TFPaymentTransactionObserverInterface {
    /** 请求结果中无效的商品id */
    private static List<String> ProductId = null;

    /** TFProducts集合 */
    static List<TFProduct> tfProductList;

    /**
     * Static and shared by all instances; after pay() runs it holds the last product the price
     * loop examined, whether or not that product matched.
     */
    private static TFProduct tfProduct;
    private static final String TAG = "TFActivity";

    /**
     * Both values feed the SSO request: client_id is sent as an extra, and client_secret keys the
     * signature built over the request and the one checked on the reply.
     */
    static String client_id = "YOUR_CLIENT_ID";
    static String client_secret = "YOUR_CLIENT_SECRET";
    /**
     * Request code that onActivityResult uses to tell the sign-in result apart from other results.
     */
    private static final int REQUEST_SSO_LOGIN = 20123;
    /**
     * Set only after the sign-in reply's signature verifies in onActivityResult; until then it
     * stays null.
     */
    private String access_token;
    private String open_id;
    private String sig;
    String scope = "openid,email,phone";
    /**
     * Human-readable rental period built by ReciveRentResponse and shown as a toast.
     */
    private String memberdate;
    /**
     * Timestamp sent with the sign-in request; it is the server time when that time is positive,
     * otherwise device time.
     */
    long time_stamp_app;
    private String client_nonce;

    private String type = "";
    /**
     * Start time in milliseconds of a login attempt, used to log how long getting the timestamp
     * and token took.
     */
    private long times;
    /**
     * Quantity passed to every TFPayment that pay() creates.
     */
    private static final int NUM = 1;
    /**
     * Goods codes sent with every product request; only products returned for these codes can be
     * matched in pay().
     */
    private static ArrayList<String> goodIds = new ArrayList<String>();
    /**
     * Holds the goods code of the last purchased transaction handed to GetRent.
     */
    private String rentGoodsCode;

    /**
     * Obtained in initTF, so pay() and the observer callbacks rely on initTF having run first.
     */
    private TFPaymentQueue tfPaymentQueue;
    private TFProductsRequest productsRequest;
    static {
        goodIds.add("CCw2e3hgehxu");
        goodIds.add("CCml2ozb8i00");
        goodIds.add("CCfiiwlnelgv");
        goodIds.add("CCdldgs27i73");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTF runs after super.onCreate, so the observer and product request are set up before
        // any buy can reach pay().
        initTF();
    }
    @Override
    protected void showBuyPage(HDGoodModel goodModel) {
        // Every buy request from the parent list goes straight to the store payment flow.
        pay(goodModel);
    }
    /**
     * 初始化通方相关监听
     */
    public void initTF() {
        log(TAG, "initTF()...");
        // The queue is looked up again on every call, but the guard below keeps the observer from
        // being added twice for this instance.
        tfPaymentQueue = TFPaymentQueue.GetPaymenQueue(this);
        // paymentOb is an instance field, so each new activity registers itself and requests
        // history once. Later calls, such as from showTFSsoLogin, skip this block.
        if (paymentOb == null) {
            paymentOb = tfPaymentQueue.AddTransactionObserver(this);                                                      /** 添加TFPaymentQueue监听者 **/
            tfPaymentQueue.getHistory("pay");                                               /** 从服务器获取支付状态的历史交易记录 **/
        }
        // The product list is static, so a list already loaded by an earlier instance is reused
        // and no new request is made.
        if (tfProductList == null || tfProductList.size() == 0) {
            requestProducts();
        }
    }

    /**
     * sso登录：判断是否登录，没登录则调起登录界面，再次仍未登录则退出
     */
    public void showTFSsoLogin() {
        log(TAG, "showTFSsoLogin()...");
        // needQuit lets the user get one trip to the sign-in screen. If the next call still finds
        // no login, the activity finishes. Once a login is seen the flag resets and setup runs.
        if (!isTFSsoLogin()) {
            if (needQuit) {
                finish();
            } else {
                needQuit = true;
                doTFSsoLogin();
            }
        } else {
            needQuit = false;
            initTF();
        }
    }

    /**
     * Flag checked by showTFSsoLogin; true means a sign-in attempt has already been launched
     * without a login following.
     */
    private boolean needQuit = false;

    /** 调SSO登录界面接口 **/
    private void doTFSsoLogin() {
        log(TAG, "doTFSsoLogin()...");
        // Records the start of the login attempt before the asynchronous server-time call.
        times = System.currentTimeMillis();
        SystemTime systemTime = new SystemTime(this);
        // The server time comes back in a callback, so it is passed on as a what=0 message. The
        // intent is then built and launched inside tfssoHandler.
        systemTime
        .getServerTime(new com.jalroria.aios.SSO.SystemTime.AsynTaskListener() {
            @Override
            public void done(long time_stamp) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = time_stamp;
                tfssoHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity, normally the main thread.
     */
    private Handler tfssoHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            log(TAG, "tfssoHandler handleMessage:" + msg);
            if (msg.what == 0) {
                // The message object is the boxed long from the server-time callback. Values of
                // zero or less fall back to the device clock set on the next line.
                long server_timestamp = (Long) msg.obj;
                time_stamp_app = System.currentTimeMillis();
                if (server_timestamp > 0) {
                    time_stamp_app = server_timestamp;
                    log(TAG, "timestamp", "" + time_stamp_app);
                }
                try {
                    // A fresh nonce is made per request and is both sent as an extra and included
                    // in the signature, so the two must use the same value.
                    String client_nonce = UUID.randomUUID().toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setAction("android.intent.action.VIEW");
                    intent.putExtra("client_id", client_id);
                    intent.putExtra("client_nonce", client_nonce);
                    intent.putExtra("time_stamp", time_stamp_app);
                    intent.putExtra("scope", scope);
                    // The signature covers the same four values placed in the intent, client_id,
                    // client_nonce, scope and time_stamp, keyed by client_secret. Changing an
                    // extra without changing its append breaks the match.
                    Encrypt.SignatureUtil util = Encrypt
                            .sigutls(client_secret);
                    util.append("client_id", client_id);
                    util.append("client_nonce", client_nonce);
                    util.append("scope", scope);
                    util.append("time_stamp", time_stamp_app);
                    String sig_app = util.signature();
                    intent.putExtra("sig", sig_app);
                    // An explicit component targets the sign-in screen of the SSO app directly.
                    ComponentName cn = new ComponentName("com.ods.sso",
                            "com.ods.sso.AccountSignInSetActivity");
                    intent.setComponent(cn);
                    // Started for a result so the reply reaches onActivityResult under
                    // REQUEST_SSO_LOGIN. Any failure here, such as the app being absent, is only
                    // logged.
                    startActivityForResult(intent, REQUEST_SSO_LOGIN);
                } catch (Exception e) {
                    log(TAG, "TF-ORDER", e.toString());
                }

            }
            // Builds the same signed extras but opens the account settings screen without waiting
            // for a result, reusing time_stamp_app from the last what=0 message.
            if (msg.what == 1) {
                try {
                    String client_nonce = UUID.randomUUID().toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setAction("android.intent.action.VIEW");
                    intent.putExtra("client_id", client_id);
                    intent.putExtra("client_nonce", client_nonce);
                    intent.putExtra("time_stamp", time_stamp_app);
                    intent.putExtra("scope", scope);
                    Encrypt.SignatureUtil util = Encrypt
                            .sigutls(client_secret);
                    util.append("client_id", client_id);
                    util.append("client_nonce", client_nonce);
                    util.append("scope", scope);
                    util.append("time_stamp", time_stamp_app);
                    String sig_app = util.signature();
                    intent.putExtra("sig", sig_app);
                    ComponentName cn = new ComponentName("com.ods.sso",
                            "com.ods.sso.AccountSetActivity");
                    intent.setComponent(cn);
                    startActivity(intent);
                } catch (Exception e) {
                    log(TAG, "TF-ORDER", e.toString());
                }
            }
        };
    };
    /**
     * 判断是否已登录
     */
    private boolean isTFSsoLogin() {
        log(TAG, "isTFSsoLogin()...");
        // Login state is read from a content provider. A null cursor or an empty result counts as
        // not logged in.
        Uri CONTENT_URI_GET_URL = Uri
                .parse("content://com.ods.provider.StatusProvider/status");
        Cursor cursor = getContentResolver().query(CONTENT_URI_GET_URL, null,
                null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                // Rows are scanned in order using the first column: the first "login" returns true
                // and the first "exit" returns false. Other values move on to the next row, and
                // the cursor is closed on every path.
                while (!cursor.isAfterLast()) {
                    cursor.getColumnIndex("status");
                    String statusValue = cursor.getString(0);
                    if ("login".equals(statusValue)) {
                        cursor.close();
                        return true;
                    }
                    if ("exit".equals(statusValue)) {
                        cursor.close();
                        return false;
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return false;
    }

    private String mGoodsCode;
    /**
     * Set by initTF; a non-null value marks that this instance already observes the queue, and
     * DidReciveResponse checks it too.
     */
    private Observer paymentOb = null;
    /**
     * 通方购买商品
     */
    public void pay(HDGoodModel goodModel) {
        log(TAG, "pay()...");
        // With no products loaded the buy is refused and a new product request is started, so the
        // user has to try again later.
        if (tfProductList == null || tfProductList.size() == 0) {
            showToast("没有获取到商品信息，请稍候重试");
            requestProducts();
            return;
        }
        // Taken from the first product in the list whatever price ends up matching.
        mGoodsCode = tfProductList.get(0).goods_code;
        TFPayment tfPayment = null;
        // The good's price is converted to cents and truncated to compare with the store product
        // price, e.g. 30.0 gives 3000.
        long price = (long)(goodModel.price * 100);
        log("--------- check tfProduct: target price:"+price);
        // The loop does not stop at a match, so when several products share the price the last one
        // wins and only that payment is queued.
        for (int i = 0, len = tfProductList.size(); i < len; i++) {
            tfProduct = tfProductList.get(i);
            log("--------- check tfProduct:"+ GsonHelper.toJson(tfProduct));
            if (price == tfProduct.price) {
                // The backup message carries the user id and good id as JSON. If putting a value
                // fails, the message keeps whatever was added before the failure.
                JSONObject msg = new JSONObject();
                try {
                    msg.put("userid", AppParams.getInstance().getUserId());
                    msg.put("goodid", goodModel.goodId);
                } catch (Exception e) {
                }
                tfProduct.bak_msg = msg.toString();
                // The notify URL is the server address plus a fixed handler path and is set on the
                // matched product before the payment is built.
                tfProduct.notify_url = AppConst.SERVER_URL
                        + "handleCloudCanOrder_v3";
                log("pay() tfProduct:"+GsonHelper.toJson(tfProduct));
                tfPayment = new TFPayment(NUM, tfProduct);
            }
        }
        // A null payment means no product price equalled the good's price in cents.
        if (tfPayment != null) {
            tfPaymentQueue.AddPayment(tfPayment);
        } else {
            showToast("没有找到对应的商品信息");
        }
    }
    /**
     * 拉商家商品列表
     */
    private void requestProducts() {
        log(TAG, "requestProducts()...");
        // Products arrive asynchronously in DidReciveResponse with this activity as the result
        // callback.
        productsRequest = TFProductsRequest.GetTFProductsRequest(this);
        // 设置请求的商品ID
        productsRequest.startRquest(this, goodIds);
        // Message 1 has no case action in tfpayHandler, which only logs it.
        tfpayHandler.sendEmptyMessage(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        log(TAG, "onActivityResult()... requestCode:" + requestCode
                + ", resultCode:" + resultCode);
        // Only the sign-in request code with result code 3 is handled. Every other combination
        // falls through without any action.
        switch (requestCode) {
            case REQUEST_SSO_LOGIN:
                switch (resultCode) {
                    case 3:
                        log(TAG, "SSO",
                                "gettimestamp+getssotoken"
                                        + (System.currentTimeMillis() - times));
                        String error = data.getStringExtra("error");
                        // Only the "correct" reply is verified. Other error values are accepted
                        // and ignored.
                        if ("correct".equals(error)) {
                            String resultToken = data.getStringExtra("access_token");
                            String resultOpenId = data.getStringExtra("open_id");
                            String client_id = data.getStringExtra("client_id");
                            String server_nonce = data
                                    .getStringExtra("server_nonce");
                            String phone = data.getStringExtra("phone");
                            if (phone != null) {
                                log(TAG, "sig-----", phone);
                            }
                            String email = data.getStringExtra("email");
                            if (phone != null) {
                                log(TAG, "sig-----", email);
                            }
                            // If the reply has no time_stamp, the current device time is used,
                            // which then has to match what the signature covered.
                            Long time_stamp = data.getLongExtra("time_stamp",
                                    System.currentTimeMillis());
                            String sig = data.getStringExtra("sig");
                            // The expected signature is rebuilt from the eight returned values in
                            // a fixed order with client_secret. The token and open id are kept
                            // only if it equals the returned sig.
                            Encrypt.SignatureUtil utilResult = new Encrypt.SignatureUtil(
                                    client_secret);
                            utilResult.append("error", error);
                            utilResult.append("access_token", resultToken);
                            utilResult.append("open_id", resultOpenId);
                            utilResult.append("client_id", client_id);
                            utilResult.append("server_nonce", server_nonce);
                            utilResult.append("phone", phone);
                            utilResult.append("email", email);
                            utilResult.append("time_stamp", time_stamp);
                            if (utilResult.verify(sig)) {
                                access_token = resultToken;
                                open_id = resultOpenId;
                                log(TAG, "验签成功");
                            } else {
                                log(TAG, "验签失败");
                            }
                        } else if ("invalid_request".equals(error)) {
                        } else if ("unauthorized_client".equals(error)) {
                        } else {
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void RemovedTransactions(Queue<TFPaymentTransaction> arg0,
            ArrayList<TFPaymentTransaction> arg1) {
        log(TAG, "RemovedTransactions()...");
    }

    @Override
    public void UpdateTransactions(Queue<TFPaymentTransaction> queue,
            ArrayList<TFPaymentTransaction> tfTransactionsArray) {
        log(TAG, "UpdateTransactions()...");
        for (TFPaymentTransaction transaction : tfTransactionsArray) {
            // Only purchased transactions whose result status is "pay" are acted on. Failed,
            // restored and purchasing states are left alone.
            if (transaction.getState() == TransactionState.PaymentTransactionStatePurchased) {
                TFPayTransactionResult transactionResult = transaction.getM_tfPayTransactionResult();
                log("UpdateTransactions:" + GsonHelper.toJson(transactionResult));
                if ("pay".equals(transactionResult.status)) {
                    // The event is posted through the handler so EventBus subscribers are notified
                    // from the handler's thread. The payment is then marked finished on the queue.
                    tfpayHandler.sendEmptyMessage(2);
                    tfPaymentQueue.FinishPayment(this, transactionResult);
                }
            } else if (transaction.getState() == TransactionState.PaymentTransactionStateFailed) {

            } else if (transaction.getState() == TransactionState.PaymentTransactionStateRestored) {

            } else if (transaction.getState() == TransactionState.PaymentTransactionStatePurchasing) {

            }
        }
    }
    /**
     * Handles messages from both the product request and the payment callbacks: 0 logs the loaded
     * product count, 1 only logs, and 2 posts a successful BuyVipEvent.
     */
    private Handler tfpayHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            log(TAG, "tfpayHandler handleMessage:" + msg);
            switch (msg.what) {
                case 0:
                    if (tfProductList != null && tfProductList.size() > 0) {
                        log(TAG, "tfProductList.size()：" + tfProductList.size());
                    } else {
                        log(TAG, "没有商品");
                    }
                    break;
                case 1:
                    break;
                case 2:
                    EventBus.getDefault().post(new BuyVipEvent(true));
                    break;
            }
        };
    };

    /**
     * Forwards all arguments, including the tag, to GyLog.d as one varargs call.
     */
    void log(String... msg) {
        GyLog.d(msg);
    }
    @Override
    public void HistoryTransactions(Queue<TFPaymentTransaction> queue,
            ArrayList<TFPaymentTransaction> tfTransactionsArray) {
        log(TAG, "HistoryTransactions()...");
        // A null or empty history array does nothing.
        if (tfTransactionsArray != null && tfTransactionsArray.size() > 0) {
            log(TAG, "---------获取历史交易记录条数 ："
                    + tfTransactionsArray.size());
            int tmpNum = 0;
            for (TFPaymentTransaction transaction : tfTransactionsArray) {
                if (transaction.getState() == TransactionState.PaymentTransactionStatePurchased) {
                    TFPayTransactionResult transactionResult = transaction.getM_tfPayTransactionResult();
                    // Each history record still in "pay" status is counted and finished. Only
                    // message 1 is sent, so unlike UpdateTransactions no BuyVipEvent is posted.
                    if ("pay".equals(transactionResult.status)) {
                        tmpNum += 1;
                        log(TAG, "---------获取pay状态记录条数 ：" + tmpNum
                                + "商品code： " + transactionResult.goods_code);
                        tfpayHandler.sendEmptyMessage(1);
                        tfPaymentQueue.FinishPayment(this, transactionResult);
                    } else if ("finsh".equals(transactionResult.status)) {

                    } else if ("pending".equals(transactionResult.status)) {

                    } else if ("failed".equals(transactionResult.status)) {

                    }

                }
            }
        }
    }

    @Override
    public void RestoreCompletedTransactionsFailedWithError(Queue<TFPaymentTransaction> queue,
            Error response) {
        log(TAG, "RestoreCompletedTransactionsFailedWithError()...");

    }

    @Override
    public void PaymentQueueRestoreCompletedTransactionsFinished(Queue<TFPaymentTransaction> queue,
            ArrayList<TFPaymentTransaction> tfTransactionsArray) {
        log(TAG, "PaymentQueueRestoreCompletedTransactionsFinished()...");
        // The toast appears before the array is checked, even when no purchased transaction is in
        // it.
        showToast("该用户已购买过此商品");
        for (TFPaymentTransaction transaction : tfTransactionsArray) {
            if (transaction.getState() == TransactionState.PaymentTransactionStatePurchased) {
                TFProduct product = transaction.getM_payment().getProduct();
                rentGoodsCode = product.goods_code;
                // A rental-period lookup is requested for each purchased transaction's goods code,
                // and results come back in ReciveRentResponse.
                tfPaymentQueue.GetRent(rentGoodsCode);
            } else if (transaction.getState() == TransactionState.PaymentTransactionStateFailed) {

            } else if (transaction.getState() == TransactionState.PaymentTransactionStateRestored) {
            } else if (transaction.getState() == TransactionState.PaymentTransactionStatePurchasing) {

            }
        }
    }

    @Override
    public void ReciveRentResponse(String goodCode, long Start, long End) {
        log(TAG, "ReciveRentResponse()...");
        // Start and End are treated as epoch milliseconds and formatted in the device's default
        // time zone.
        SimpleDateFormat dspFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dtime = new Date(Start);
        String Stringrent_start_time = dspFmt.format(dtime);
        Date dtime1 = new Date(End);
        String Stringrent_end_time = dspFmt.format(dtime1);
        memberdate = "期限 " + Stringrent_start_time + " 至 "
                + Stringrent_end_time;
        showToast(memberdate);

    }

    @Override
    public void DidReciveResponse(TFProductsRequest req, TFProductsResponse res) {
        log(TAG, "DidReciveResponse()...");
        // The response is kept only when this instance already observes the queue. It replaces the
        // shared static product list and the list of unavailable product ids.
        if (paymentOb != null) {
            ProductId = res.nonproductids;
            tfProductList = res.tfProductList;
            tfpayHandler.sendEmptyMessage(0);
        }
    }

}
