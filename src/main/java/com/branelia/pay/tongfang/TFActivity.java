/*
 * Runs a VIP purchase through an in-app store SDK, behind a single sign-on check. showTFSsoLogin
 * reads the login status from a content provider. When logged out, it gets the server time, signs
 * a request with the client secret and opens the sign-in screen; onActivityResult checks the
 * signed reply. When logged in, initTF registers this activity as the transaction observer, asks
 * for purchase history and loads the product list, which DidReciveResponse keeps in static fields
 * shared by all instances. pay then submits one unit, and purchase callbacks finish the
 * transaction and post a BuyVipEvent through tfpayHandler.
 */
package com.branelia.pay.tongfang;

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
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.jalroria.aios.SSO.SystemTime;
import com.jalroria.aios.sdk.storekit.TFPayment;
import com.jalroria.aios.sdk.storekit.TFPaymentQueue;
import com.jalroria.aios.sdk.storekit.TFPaymentTransaction;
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

public class TFActivity extends TvBaseFragmentActivity implements
		TFProductsRequestResultInterface, TFPaymentTransactionObserverInterface {

	/**
	 * Request code that onActivityResult matches to pick out the sign-in reply.
	 */
	private static final int REQUEST_SSO_LOGIN = 20123;
	
	private static String client_id = "YOUR_CLIENT_ID";
	private static String client_secret = "YOUR_CLIENT_SECRET";

	/**
	 * Comma-separated scope list, sent both as an intent extra and as one of the signed fields, so
	 * both must use the same value.
	 */
	private String scope = "openid,email,phone";

	private String client_nonce;
	private String access_token;
	private String open_id;
	private String sig;
	private long time_stamp_app;

	private static final String TAG = "TFActivity";
	private static final int NUM = 1;
	/**
	 * Set when sign-in starts, so onActivityResult can log how long sign-in took.
	 */
	private long times;
	
	private TFPaymentQueue tfPaymentQueue;

	/**
	 * Static, so the product list outlives a single activity instance; that is why initTF can skip
	 * a new request when the list is already filled.
	 */
	private static List<String> ProductId;
	private static List<TFProduct> tfProductList;
	private static TFProduct tfProduct;

	private String mGoodsCode;
	private String rentGoodsCode;
	
	/**
	 * Goods ids passed to every product request; the static block fills it once per class load.
	 */
	private static ArrayList<String> goodIds = new ArrayList<String>();
	static {
		goodIds.add("CCw2e3hgehxu");
	}
	
	private String memberdate;
	private String type = "";

	private TFProductsRequest productsRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Call only after sign-in is confirmed (showTFSsoLogin does this). A non-null paymentOb guards
	 * registration, so one instance adds the observer and queries history at most once.
	 * DidReciveResponse also ignores results until paymentOb is set.
	 */
	public void initTF() {
		log(TAG, "initTF()...");
		// 启动内购
		tfPaymentQueue = TFPaymentQueue.GetPaymenQueue(this);
		// 添加购买、恢复、订阅交易的监听
		if (paymentOb == null) {
			paymentOb = tfPaymentQueue.AddTransactionObserver((this));
			// 交易查询
			tfPaymentQueue.getHistory("pay");
		}
		if (tfProductList == null || tfProductList.size()==0) {
			requestProducts();
		}
	}

	/**
	 * Two-strike rule through needQuit: the first logged-out call starts sign-in, and a second
	 * logged-out call closes the activity. A logged-in call resets the flag and starts store
	 * setup.
	 */
	public void showTFSsoLogin() {
		log(TAG, "showTFSsoLogin()...");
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

	// 登录已尝试过一次，再次未登录时退出
	private boolean needQuit = false;
	/**
	 * The server time arrives on a callback, so it is handed to tfssoHandler as message 0; the
	 * sign-in intent is then built and launched on the handler's thread.
	 */
	private void doTFSsoLogin() {
		log(TAG, "doTFSsoLogin()...");
		times = System.currentTimeMillis();
		SystemTime systemTime = new SystemTime(this);
		// 获取服务器时间
		systemTime.getServerTime(new SystemTime.AsynTaskListener() {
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
	 * Message 0 opens the sign-in screen for a result; message 1 opens the account screen without
	 * one. Both sign client_id, client_nonce, scope and time_stamp with the same values they put
	 * in the extras, so the other side can recompute the signature.
	 */
	private Handler tfssoHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			log(TAG, "tfssoHandler handleMessage:" + msg);
			if (msg.what == 0) {
				long arg0 = (Long) msg.obj;
				// The local clock is the fallback. A server time of 0 or less, for example, leaves
				// time_stamp_app at System.currentTimeMillis().
				time_stamp_app = System.currentTimeMillis();
				if (arg0 > 0) {
					time_stamp_app = arg0;
					log(TAG, "timestamp", "" + time_stamp_app);
				}
				try {
					String nonce = UUID.randomUUID().toString();

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setAction(Intent.ACTION_VIEW);

					intent.putExtra("client_id", client_id);
					intent.putExtra("client_nonce", nonce);
					intent.putExtra("time_stamp", time_stamp_app);
					intent.putExtra("scope", scope);

					Encrypt.SignatureUtil client_util = Encrypt
							.sigutls(client_secret);
					client_util.append("client_id", client_id);
					client_util.append("client_nonce", nonce);
					client_util.append("scope", scope);
					client_util.append("time_stamp", time_stamp_app);

					String sig_app = client_util.signature();

					intent.putExtra("sig", sig_app);

					ComponentName cn = new ComponentName(
							"com.ods.sso",
							"com.ods.sso.AccountSignInSetActivity");
					intent.setComponent(cn);
					startActivityForResult(intent, REQUEST_SSO_LOGIN);
				} catch (Exception e) {
					log(TAG, "TF-ORDER", e.toString());
				}
			} else if (msg.what == 1) {
				// Reuses time_stamp_app from the last message 0, which stays 0 if no message 0 has
				// been handled.
				try {
					String nonce = UUID.randomUUID().toString();

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setAction(Intent.ACTION_VIEW);

					intent.putExtra("client_id", client_id);
					intent.putExtra("client_nonce", nonce);
					intent.putExtra("time_stamp", time_stamp_app);
					intent.putExtra("scope", scope);

					Encrypt.SignatureUtil client_util = Encrypt
							.sigutls(client_secret);
					client_util.append("client_id", client_id);
					client_util.append("client_nonce", nonce);
					client_util.append("scope", scope);
					client_util.append("time_stamp", time_stamp_app);
					String sig_app = client_util.signature();
					intent.putExtra("sig", sig_app);
					ComponentName cn = new ComponentName(
							"com.ods.sso",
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
	 * Walks the status rows in order. The first row whose first column is "login" gives true, and
	 * "exit" gives false; other values are skipped. A null or empty cursor, or rows with neither
	 * value, give false. The cursor is closed on every path.
	 */
	private boolean isTFSsoLogin() {
		log(TAG, "isTFSsoLogin()...");
		Uri CONTENT_URI_GET_URL = Uri
				.parse("content://com.ods.provider.StatusProvider/status");
		Cursor cursor = getContentResolver().query(CONTENT_URI_GET_URL, null,
				null, null, null);
		int count;
		if (cursor != null) {
			count = cursor.getCount();
			if (count > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int index = cursor.getColumnIndex("status");
					String statusValue = cursor.getString(0);
					if ("login".equals(statusValue)) {
						cursor.close();
						return true;
					} else if ("exit".equals(statusValue)) {
						cursor.close();
						return false;
					} else {
						cursor.moveToNext();
					}
				}
			}
			cursor.close();
		}
		return false;
	}

	private Observer paymentOb = null;

	/**
	 * With no products loaded, it shows a toast and starts a new request instead of paying. The
	 * caller must try again once DidReciveResponse has filled the list.
	 */
	public void pay() {
		log(TAG, "pay()...");
		if (tfProductList == null || tfProductList.size() == 0) {
			showToast("没有获取到商品信息，请稍候重试");
			requestProducts();
			return;
		}
		// Every product whose code equals the first product's code is prepared, and the last one
		// wins. With codes A, B, A, for example, both A entries get the user message and notify
		// URL, but the payment is built from the third. tfProduct is left pointing at the last
		// element checked.
		mGoodsCode = tfProductList.get(0).goods_code;
		int len = tfProductList.size();
		TFPayment tfPayment = null;
		for (int i = 0; i < len; ++i) {
			tfProduct = tfProductList.get(i);
			if (mGoodsCode.equals(tfProduct.goods_code)) {
				JSONObject msg = new JSONObject();
				try {
					// If put fails, the error is swallowed and bak_msg becomes an empty JSON
					// object.
					msg.put("userid", AppParams.getInstance().getUserId());
				}catch(Exception e) {
				}
				tfProduct.bak_msg = msg.toString();
				tfProduct.notify_url = AppConst.SERVER_URL +
						 "handleCloudCanOrder_v3";
				log("pay() tfProduct:" + GsonHelper.toJson(tfProduct));
				tfPayment = new TFPayment(NUM, tfProduct);
			}
		}
		if (tfPayment != null) {
			tfPaymentQueue.AddPayment(tfPayment);
		}
	}

	/**
	 * The results come back through DidReciveResponse. Message 1 reaches a tfpayHandler case that
	 * does nothing.
	 */
	private void requestProducts() {
		log(TAG, "requestProducts()...");
		productsRequest = TFProductsRequest.GetTFProductsRequest(this);
		// 设置监听
		productsRequest.startRquest(this, goodIds);

		tfpayHandler.sendEmptyMessage(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		log(TAG, "onActivityResult()... requestCode:" + requestCode
				+ ", resultCode:" + resultCode);
		switch (requestCode) {
		case REQUEST_SSO_LOGIN:
			switch (resultCode) {
			// Only result code 3 is handled; the other result codes leave access_token and open_id
			// as they were.
			case 3:
				log(TAG, "SSO", "gettimestamp+getssotoken"
						+ (System.currentTimeMillis() - times));
				String error = data.getStringExtra("error");

				if ("correct".equals(error)) {
					String token = data.getStringExtra("access_token");
					String openId = data.getStringExtra("open_id");
					// This local shadows the static client_id, so the signature is checked against
					// the value returned in the reply.
					String client_id = data.getStringExtra("client_id");
					String server_nonce = data.getStringExtra("server_nonce");
					String phone = data.getStringExtra("phone");
					if (phone != null) {
						log(TAG, "sig-----", phone);
					}
					String email = data.getStringExtra("email");
					if (email != null) {
						log(TAG, "sig-----", email);
					}

					// If the reply has no time_stamp, the current time is signed instead, and
					// verification then depends on the sender having used that same value.
					Long time_stamp = data.getLongExtra("time_stamp",
							System.currentTimeMillis());

					String sig = data.getStringExtra("sig");

					// Rebuilds the signature over the same eight fields in the same order as the
					// reply. Only a matching sig stores the token and open id.
					Encrypt.SignatureUtil util = new Encrypt.SignatureUtil(client_secret);
					util.append("error", error);
					util.append("access_token", token);
					util.append("open_id", openId);
					util.append("client_id", client_id);
					util.append("server_nonce", server_nonce);
					util.append("phone", phone);
					util.append("email", email);
					util.append("time_stamp", time_stamp);

					if (util.verify(sig)) {
						access_token = token;
						open_id = openId;
						log(TAG, "验签成功");
					} else {
						log(TAG, "验签失败");
					}
				} else if ("invalid_request".equals(error)) {

				} else if ("unauthorized_client".equals(error)) {

				}

				break;
			default:
				break;

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Message 0 follows a product response, message 1 has no action, and message 2 posts
	 * BuyVipEvent(true) on the default EventBus for any subscribers.
	 */
	private Handler tfpayHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			log(TAG, "tfpayHandler handleMessage:" + msg);
			switch (msg.what) {
			case 0: {
				if (tfProductList != null && tfProductList.size() > 0) {
					log(TAG, "tfProductList.size()：" + tfProductList.size());
				} else {
					log(TAG, "没有商品");
				}
				break;
			}
			case 1: {
				break;
			}
			case 2: {
				EventBus.getDefault().post(new BuyVipEvent(true));
				break;
			}

			}
		}
	};

	@Override
	public void RemovedTransactions(Queue<TFPaymentTransaction> queue,
			ArrayList<TFPaymentTransaction> arrayList) {
		log(TAG, "RemovedTransactions()...");
	}

	// 内购回调
	@Override
	public void UpdateTransactions(Queue<TFPaymentTransaction> queue,
			ArrayList<TFPaymentTransaction> arrayList) {
		log(TAG, "UpdateTransactions()...");
		// Only a purchased transaction with status "pay" grants the VIP event and is finished.
		// Other statuses, and the failed, restored and purchasing states, only show toasts or do
		// nothing.
		for (TFPaymentTransaction transaction : arrayList) {
			if (transaction.getState() == TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased) {
				TFPayTransactionResult transactionResult = transaction
						.getM_tfPayTransactionResult();
				log("UpdateTransactions:"
						+ GsonHelper.toJson(transactionResult));
				if ("pay".equals(transactionResult.status)) {
					showToast("购买成功");
					tfpayHandler.sendEmptyMessage(2);
					tfPaymentQueue.FinishPayment(this, transactionResult);

				} else if ("finsh".equals(transactionResult.status)) {

				} else if ("pending".equals(transactionResult.status)) {

				} else if ("failed".equals(transactionResult.status)) {

				} else {

				}
			} else if (transaction.getState() == TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed) {
				showToast("购买失败");
			} else if(transaction.getState() == TFPaymentTransaction.TransactionState.PaymentTransactionStateRestored){
				showToast("交易重复");
			}else if (transaction.getState() == TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchasing) {
				showToast("交易中...");
			} else {

			}
		}
	}

	// 获取历史交易记录
	@Override
	public void HistoryTransactions(Queue<TFPaymentTransaction> queue,
			ArrayList<TFPaymentTransaction> arrayList) {
		log(TAG, "HistoryTransactions()...");
		// A null or empty history ends the method at once.
		if (arrayList == null || arrayList.size() <= 0) {
			return;
		}

		log(TAG, "---------获取历史交易记录条数 ：" + arrayList.size());
		int tmpNum = 0;
		// Each purchased "pay" record is finished here. Unlike UpdateTransactions, it sends
		// message 1, which does nothing, so no BuyVipEvent is posted for history records.
		for (TFPaymentTransaction transaction : arrayList) {
			if (transaction.getState() == TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased) {
				TFPayTransactionResult transactionResult = transaction
						.getM_tfPayTransactionResult();
				if ("pay".equals(transactionResult.status)) {
					tmpNum += 1;
					log(TAG, "---------获取pay状态记录条数 ：" + tmpNum + "商品code： "
							+ transactionResult.goods_code);
					tfpayHandler.sendEmptyMessage(1);
					tfPaymentQueue.FinishPayment(this, transactionResult);
				} else if ("finsh".equals(transactionResult.status)) {

				} else if ("pending".equals(transactionResult.status)) {

				} else if ("failed".equals(transactionResult.status)) {

				} else {

				}
			}
		}
	}

	// 交易记录查询失败
	@Override
	public void RestoreCompletedTransactionsFailedWithError(
			Queue<TFPaymentTransaction> queue, Error error) {
		log(TAG, "RestoreCompletedTransactionsFailedWithError()...");
	}

	// 查询完成，有已购买记录时回调
	@Override
	public void PaymentQueueRestoreCompletedTransactionsFinished(
			Queue<TFPaymentTransaction> queue,
			ArrayList<TFPaymentTransaction> arrayList) {
		log(TAG, "PaymentQueueRestoreCompletedTransactionsFinished()...");
		showToast("该用户已购买过此商品");
		// Asks for the rental period of each purchased product. rentGoodsCode ends up holding the
		// last one's code.
		for (TFPaymentTransaction transaction : arrayList) {
			if (transaction.getState() == TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased) {
				TFProduct product = transaction.getM_payment().getProduct();
				rentGoodsCode = product.goods_code;
				// 获取该商品的有效期限
				tfPaymentQueue.GetRent(rentGoodsCode);
			}
		}

	}

	@Override
	public void ReciveRentResponse(String code, long startTime, long endTime) {
		log(TAG, "ReciveRentResponse()...");
		// Formats in the device's default time zone. In a UTC zone, for example, startTime 0 shows
		// as "1970-01-01 00:00:00".
		SimpleDateFormat dspFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dtime = new Date(startTime);
		String Stringrent_start_time = dspFmt.format(dtime);
		Date dtime1 = new Date(endTime);
		String Stringrent_end_time = dspFmt.format(dtime1);
		memberdate = "期限 " + Stringrent_start_time + " 至 "
				+ Stringrent_end_time;
		showToast(memberdate);
	}

	// 获取商品的回调
	@Override
	public void DidReciveResponse(TFProductsRequest req, TFProductsResponse res) {
		log(TAG, "DidReciveResponse()...");
		// Responses that arrive before initTF has registered the observer are dropped.
		if (paymentOb != null) {
			ProductId = res.nonproductids;
			tfProductList = res.tfProductList;
			tfpayHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Passes all the strings straight to GyLog.d.
	 */
	private void log(String... strs){
        GyLog.d(strs);
    }
}
