/*
 * Runs a singleton in-app payment queue that turns purchase, history, rent and finish requests
 * into background HTTP tasks and reports the results to registered observers. Public entry points
 * such as AddPayment, getHistory, GetRent and FinishPayment only start LoginActivity with a "type"
 * extra; the matching set*Token methods then take the token and open id and start the async task.
 * Each task's listener parses the JSON reply into TFPaymentTransaction objects and passes them to
 * PaymentTransactionFinish, which notifies every Myobserver. Static fields hold the context,
 * queue, executor and current payment, so GetPaymenQueue must be called before any other method.
 */
package com.jalroria.aios.sdk.storekit;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.jalroria.aios.sdk.listener.CallBackListener;
import com.jalroria.aios.sdk.storekit.manager.CacheManager;
import com.jalroria.aios.sdk.storekit.mode.TFPayTransactionResult;
import com.jalroria.aios.service.AsynTaskListener;
import com.jalroria.aios.service.GetPayInfoUrlAsynTask;
import com.jalroria.aios.service.GetPayMentHistoryAsynTask;
import com.jalroria.aios.service.NotifyFinishAsynTask;
import com.jalroria.aios.service.ProductPayInfoAsynTask;
import com.jalroria.aios.service.QueryProductRentAsynTask;
import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.JsonImp;
import com.jalroria.aios.utils.ThtfLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Observable so that results can be broadcast to many listeners, and each listener is
 * wrapped in a Myobserver by AddTransactionObserver.
 */
public class TFPaymentQueue extends Observable{
	/**
	 * Replaced on every GetPaymenQueue call, and used both for starting activities and for the
	 * package name sent with each request.
	 */
	static Context context;
	/**
	 * Shared by the singleton: AddPayment appends to it, setPaymentToken hands the whole queue to
	 * the order task, and orderAsynListener removes the current transaction once the order reply
	 * comes back.
	 */
	static Queue<TFPaymentTransaction> m_PaymentQueue;
	/**
	 * Holds the most recent result list; every listener and every Myobserver.update overwrites it
	 * before notifying.
	 */
	ArrayList<TFPaymentTransaction> tfPayTransactionList;
	private static long pgcount = 0;
	private static long pgindex = 0;
	private static long start_time;
	private static long end_time;
	/**
	 * Refreshed from context.getPackageName() before each request and sent as "app_package".
	 */
	private static String app_package = "";
	private static final  String  client_id = "hritG3ucqzOzXnQaRSxSLRP/M2O2SWdV";
	private static final  String client_secret= "GvW2oKH7/ZP9Y6PNZ5zj1UJ/W2D4FThC";

	private static CacheManager cacheManager;
	private TFProductsRequest tfProductsRequest;
	/**
	 * The transaction built by the latest AddPayment; the listeners read its payment to build
	 * result transactions, so a reply that arrives while it is null cannot be turned into a
	 * result.
	 */
	public static TFPaymentTransaction tfPaymentTransaction= null;
	/**
	 * The latest payment passed to AddPayment; setOID reads its goods code instead of the code of
	 * its own payment argument.
	 */
	private static TFPayment tfPayment=null;
	/**
	 * Set by each Myobserver constructor, so it is the interface of the observer created most
	 * recently, and only that one receives rent replies.
	 */
	TFPaymentTransactionObserverInterface interface1;
	TFPayTransactionResult tfPayTransactionResult;
	protected TFPaymentTransactionAsynTask asyncTask=null;
	/**
	 * Stored by setToken and setPaymentToken and then used by orderAsynListener when it starts
	 * PurchaseActivity.
	 */
	String token,open_id;
	/**
	 * Created once and shared by the order and pay-info tasks; the other tasks use
	 * AsyncTask.execute and do not run on this pool.
	 */
	private static ExecutorService exe;

	/**
	 * Reassigns the static queue, so building a second instance would drop queued transactions;
	 * GetPaymenQueue builds only one.
	 */
	protected TFPaymentQueue() {
		m_PaymentQueue = new LinkedList<TFPaymentTransaction>();
	}
	
	protected static TFPaymentQueue instance = null;
	/**
	 * Keeps the latest context and re-initialises the cache manager on every call, but creates the
	 * executor and the instance only the first time. Both are kept in static fields, so later
	 * calls return the same queue.
	 */
	public static TFPaymentQueue GetPaymenQueue(Context c)  
	{
		context = c;
		if (exe == null)
		{
			// Two threads, so an order task and a pay-info task can run at the same time without
			// waiting on each other.
			exe = Executors.newFixedThreadPool(2);
		}
		cacheManager=CacheManager.instance();
		cacheManager.init(context);
		if (instance == null)  
		{
			instance = new TFPaymentQueue();
		}
		return instance;
	}
	
	/**
	 * Adapts the interface to java.util.Observer by turning each TransactionOperatorNotify into
	 * the matching interface callback, with the shared queue as the first argument.
	 */
	public class Myobserver implements Observer{
		protected TFPaymentTransactionObserverInterface ob;
		public Myobserver(TFPaymentTransactionObserverInterface ob) {
			// Also assigns the outer field, which getRentListener uses for rent replies.
			interface1=ob;
			this.ob =ob;
		}
		/**
		 * Assumes obs is a TFPaymentQueue and arg is a TransactionOperatorNotify whose arg is an
		 * ArrayList<TFPaymentTransaction>; any other argument makes the casts throw.
		 */
		public void update(Observable obs, Object arg) {
			ThtfLog.i("TF-Store-kit", "Myobserver");
			TFPaymentQueue tfPaymentQueue = (TFPaymentQueue)obs;
			Queue<TFPaymentTransaction> queue = m_PaymentQueue;
			TransactionOperatorNotify notify = (TransactionOperatorNotify)arg;
			switch (notify.operator) {	
			case update:
				ThtfLog.i("TF-Store-kitt", "update");
				tfPayTransactionList = (ArrayList<TFPaymentTransaction>) notify.arg;
				ob.UpdateTransactions(queue, (ArrayList<TFPaymentTransaction>) notify.arg);
				break;
			// PaymentTransactionFinish in this class sends only update, resotre and history, so
			// this case runs only if some other code calls notifyObservers with remove.
			case remove:
				tfPayTransactionList = (ArrayList<TFPaymentTransaction>) notify.arg;
				ob.RemovedTransactions(queue, (ArrayList<TFPaymentTransaction>) notify.arg);
				
				break;
			case resotre:
				tfPayTransactionList = (ArrayList<TFPaymentTransaction>) notify.arg;
				ob.PaymentQueueRestoreCompletedTransactionsFinished(queue, (ArrayList<TFPaymentTransaction>) notify.arg);
				
				break;	
			case history:
				tfPayTransactionList = (ArrayList<TFPaymentTransaction>) notify.arg;
				ob.HistoryTransactions(queue, (ArrayList<TFPaymentTransaction>) notify.arg);
				break;
		
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Queues a new transaction for a non-null payment and then, even for null, opens LoginActivity
	 * in "pay" mode. The order itself is sent later by setPaymentToken.
	 */
	public void AddPayment(TFPayment payment) {
		tfPayment=payment;
		app_package=context.getPackageName();
		// Even when payment is null the login screen still opens, and tfPaymentTransaction keeps
		// its earlier value.
		if(payment != null)
		{
			tfPaymentTransaction = new TFPaymentTransaction(payment);
			m_PaymentQueue.add(tfPaymentTransaction);
		}
		Intent intent = new Intent(context,LoginActivity.class);
		intent.putExtra("type", "pay");
		context.startActivity(intent);

		
	}

	/**
	 * Stores the credentials and then runs a product-info request through TFProductsRequest.
	 */
	public void setToken(String token,String openid)
	{
		ThtfLog.i("TF-Store-kit", "setToken");
		this.token = token;
		this.open_id = openid;
		Request();
	}

	/**
	 * An integer of 0 means an order id was obtained, so the pay info is queried with it. Any
	 * other value reports a single failed transaction to observers as an update.
	 */
	public void setOID(TFPayment payment,Integer integer, String oid,String token,String open_id)
	{
		ThtfLog.i("TF-Store-kit","setOID");
		if(integer ==0)
		{
			// Takes the goods code from the static tfPayment set by AddPayment, not from the
			// payment parameter.
			String goods_code = tfPayment.getProduct().goods_code;
			Bundle bundle = new Bundle();
			bundle.putString("token", token);
			bundle.putString("openID", open_id);
			bundle.putString("client_key", client_id);
			bundle.putString("app_package", app_package);
			bundle.putString("goods_code", goods_code);
			bundle.putString("order_id",oid);
			ProductPayInfoAsynTask task = new ProductPayInfoAsynTask(context,transactionAsynListener());

			// Runs on the shared two-thread pool; the reply is handled by transactionAsynListener.
			task.executeOnExecutor(exe, new Bundle[]{bundle});
		}
		else{
			// Here the transaction is built from the payment argument, and with a null result.
			tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
			TFPaymentTransaction tempTransaction = new TFPaymentTransaction(payment, null);
			tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed;
			tfPayTransactionList.add(tempTransaction);
			PaymentTransactionFinish(0,tfPayTransactionList);
		}
	}
	
	/**
	 * Handles the pay-info reply. Status 200 builds one transaction from the returned order
	 * record. 703 is reported as restored with operator 1. 707, 708 and every other status are
	 * reported as failed with operator 0.
	 */
	public AsynTaskListener transactionAsynListener()
	{
		AsynTaskListener asynTaskListener = new AsynTaskListener() {
			
			@Override
			public void progress(Bundle bundle) {
				
			}
			
			@Override
			public void done(Bundle bundle) {
				int refer = bundle.getInt("refer");
				try {
					// A refer other than 1 is ignored, so no observer is told about that request.
					if(refer ==1)
					{
						String str = bundle.getString("body");
						JSONObject object = new JSONObject(str);
						int status = object.getInt("status");
						if(status == 200)
						{
							// The "body" field is itself a JSON string, so it is parsed a second
							// time.
							String body_str_key = object.getString("body");
							tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
							JSONObject result_object = new JSONObject(body_str_key);
							tfPayTransactionResult = new TFPayTransactionResult();
							tfPayTransactionResult.customer_name = result_object.getString("customer_name");
							tfPayTransactionResult.id =result_object.getLong("id");
							tfPayTransactionResult.device_id = result_object.getString("device_id");
							tfPayTransactionResult.orderid = result_object.getString("orderid");
							tfPayTransactionResult.customer = result_object.getLong("customer");
							tfPayTransactionResult.status = result_object.getString("status");
							tfPayTransactionResult.goods_code = result_object.getString("goods_code");
							// The receipt and rent times are optional, so a record without them
							// leaves those fields at their defaults instead of throwing.
							if(result_object.has("receipt"))
							{
								tfPayTransactionResult.receipt = result_object.getString("receipt");
							}
							if(result_object.has("rent_start_time"))
							{
								tfPayTransactionResult.rent_start_time = result_object.getLong("rent_start_time");
							}
							if(result_object.has("rent_end_time"))
							{
								tfPayTransactionResult.rent_end_time = result_object.getLong("rent_end_time");
							}
							    // Pairs the payment of the current transaction with the parsed
							    // result, so observers get both the product and the server record.
							    TFPaymentTransaction tempTransaction = new TFPaymentTransaction(tfPaymentTransaction.getM_payment(),tfPayTransactionResult);

								// Both "pay" and "finish" map to Purchased and "pending" maps to
								// Purchasing. Any other status leaves the state as the
								// TFPaymentTransaction constructor set it.
								if ("pay".equals(result_object.getString("status"))) {
									tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased;
								} else if ("fail".equals(result_object.getString("status"))) {
									tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed;
								} else if ("pending".equals(result_object.getString("status"))) {
									tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchasing;
								}
								else if ("finish".equals(result_object.getString("status"))) {
									tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased;
								}
								tfPayTransactionList.add(tempTransaction);
							
							PaymentTransactionFinish(0, tfPayTransactionList);
						}
						else if(status == 703)
						{
							// Status 703 is the only case here that uses operator 1, so observers
							// get PaymentQueueRestoreCompletedTransactionsFinished instead of
							// UpdateTransactions.
							tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
							TFPaymentTransaction tempTransaction = new TFPaymentTransaction(
									tfPaymentTransaction.getM_payment(), null);
							tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateRestored;
							tfPayTransactionList.add(tempTransaction);
							
							PaymentTransactionFinish(1, tfPayTransactionList);
						}
						else if(status == 707)
						{
							// The 707 and 708 branches produce the same failed update as the final
							// else.
							tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
							TFPaymentTransaction tempTransaction = new TFPaymentTransaction(
									tfPaymentTransaction.getM_payment(), null);
							tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed;
							tfPayTransactionList.add(tempTransaction);
							
							PaymentTransactionFinish(0, tfPayTransactionList);
						}

						else if(status == 708)
						{
							tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
							TFPaymentTransaction tempTransaction = new TFPaymentTransaction(
									tfPaymentTransaction.getM_payment(), null);
							tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed;
							tfPayTransactionList.add(tempTransaction);
							PaymentTransactionFinish(0, tfPayTransactionList);
						}

						else {
							tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
							TFPaymentTransaction tempTransaction = new TFPaymentTransaction(
									tfPaymentTransaction.getM_payment(), null);
							tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed;
							tfPayTransactionList.add(tempTransaction);
							PaymentTransactionFinish(0, tfPayTransactionList);
						}
					}
				} catch (JSONException e) {
					// A malformed reply, or a missing required key such as "customer_name", ends
					// here, and no observer is notified.
					e.printStackTrace();
				}
				
			}
		};
		return asynTaskListener;
	}
	
	/**
	 * Only opens LoginActivity in "finish" mode with the receipt. The server call happens in
	 * setFinishToken.
	 */
	public void FinishPayment(Context context,TFPayTransactionResult tfPayTransactionResult)
	{
		ThtfLog.i("TF-Store-kit", "FinishPayment---结束历史交易 =" + tfPayTransactionResult.receipt);
		Intent intent = new Intent(context,LoginActivity.class);
		intent.putExtra("type", "finish");
		intent.putExtra("receipt", tfPayTransactionResult.receipt);
		context.startActivity(intent);
		
	}

	/**
	 * The status filter goes with the login intent and comes back through setHistoryToken.
	 */
	public void getHistory(String status)
	{
		ThtfLog.i("TF-Store-kit", "getHistory---获取历史交易");
		Intent intent = new Intent(context,LoginActivity.class);
		intent.putExtra("type", "history");
		intent.putExtra("status",status);
		context.startActivity(intent);
	}


 /**
  * Sends the history query with the token, open id, client key, package and status filter; the
  * reply goes to historyOnlyListener.
  */
 public void setHistoryToken(String token,String openid,String status)
	{
		ThtfLog.i("TF-Store-kit","setHistoryToken");
		app_package=context.getPackageName();
		
		GetPayMentHistoryAsynTask task = new GetPayMentHistoryAsynTask(context,historyOnlyListener());
		Bundle bundle = new Bundle();
		bundle.putString("token", token);
		bundle.putString("openID", openid);
		bundle.putString("client_key", client_id);
		bundle.putString("app_package", app_package);
		bundle.putString("status", status);
		task.execute(new Bundle[]{bundle});

	}
	

 /**
  * Turns a status-200 reply whose body is a JSON array of order records into one transaction per
  * element, each with a null payment, and sends them with operator 2. Other statuses notify
  * nobody.
  */
 private AsynTaskListener historyOnlyListener()
	{
		AsynTaskListener asynTaskListener = new AsynTaskListener() {
			
			@Override
			public void progress(Bundle bundle) {
				
			}
			
			@Override
			public void done(Bundle bundle) {
				int refer = bundle.getInt("refer");
				if(refer ==1)
				{
					tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
					try {
						String str = bundle.getString("body");
						ThtfLog.i("TF-Store-kit", "historyOnlyListener body = "+str);
						JSONObject object = new JSONObject(str);
						int status = object.getInt("status");
						if(status == 200)
						{
							ThtfLog.i("TF-Store-kit", "status = 200");
							tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
							String body_str_key = object.getString("body");
							ThtfLog.i("TF-Store-kit", "body = "+body_str_key);
							JSONArray result_object = new JSONArray(body_str_key);
							
							// An empty array still notifies observers, with an empty list.
							for (int i=0; i< result_object.length(); i++) {
								// Each element is read as a string and mapped by JsonImp into a
								// result, so an element that maps to null would throw when its
								// status is read.
								TFPayTransactionResult result = JsonImp.toObject(result_object.optString(i),
										TFPayTransactionResult.class);
								
								TFPaymentTransaction tempTransaction = new TFPaymentTransaction(
										null, result);
								ThtfLog.i("TF-Store-kit", "status = "+object.getString("status"));
								// The same mapping as the pay-info reply, in a different order:
								// "finish" and "pay" map to Purchased, "fail" to Failed and
								// "pending" to Purchasing.
								if ("finish".equals(result.status)) {
									tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased;
								} else if ("fail".equals(result.status)) {
									tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed;
								} else if ("pending".equals(result.status)) {
									tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchasing;
								}
								else if ("pay".equals(result.status)) {
									tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased;
								}
								tfPayTransactionList.add(tempTransaction);
							}
							PaymentTransactionFinish(2,tfPayTransactionList);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		};
		return asynTaskListener;
	}

	/**
	 * Starts the login screen in "getrent" mode; the query is sent by setGetRentToken.
	 */
	public void GetRent(String goodcode)
	{
		Intent intent = new Intent(context,LoginActivity.class);
		intent.putExtra("type", "getrent");
		intent.putExtra("goods_code",goodcode);
		context.startActivity(intent);
	}


	/**
	 * For a status-200 reply, reads the goods code and rent start and end times from the nested
	 * body and passes them to interface1. Other statuses are dropped without a callback.
	 */
	private AsynTaskListener getRentListener()
	{
		AsynTaskListener asynTaskListener = new AsynTaskListener() {
			
			@Override
			public void progress(Bundle bundle) {
				
			}
			
			@Override
			public void done(Bundle bundle) {
				String body_str_key;
				int refer = bundle.getInt("refer");
				if(refer ==1)
				{
					String str;
					try {
						str = bundle.getString("body");
						JSONObject jsonObjectss = new JSONObject(str);
						int status = jsonObjectss.getInt("status");
						if (status == 200) {
							jsonObjectss.getString("msg");
							body_str_key = jsonObjectss.getString("body");

							// getString throws rather than returning null when the key is missing,
							// so a missing body reaches the catch block, not this check.
							if (body_str_key!= null) {
								JSONObject result_object = new JSONObject(body_str_key);
								String goods_code = result_object.getString("goods_code");
								long rent_start_time = result_object.getLong("rent_start_time");
								long rent_end_time = result_object.getLong("rent_end_time");
								// interface1 is set only when an observer is added, so this call
								// needs AddTransactionObserver to have been called first.
								interface1.ReciveRentResponse(goods_code,rent_start_time, rent_end_time);
								}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				
			}
		};
		return asynTaskListener;
	}


	/**
	 * Calls back with a JSON string holding a "status" of "success" or "failed" and, on success,
	 * the full check URL.
	 */
	public void Getcheck_payinfo_url(CallBackListener listener)
	{
		GetPayInfoUrlAsynTask task = new GetPayInfoUrlAsynTask(context, getCheckInfoUrlListener(listener));
		task.execute(new Bundle[] { new Bundle() });
	}

	public AsynTaskListener getCheckInfoUrlListener(final CallBackListener listener)
	{
		AsynTaskListener asynTaskListener = new AsynTaskListener() {
			
			@Override
			public void progress(Bundle bundle) {
				
			}
			
			@Override
			public void done(Bundle bundle) {
				int refer = bundle.getInt("refer");
				if(refer ==1)
				{
					String str;
					try {
						str = bundle.getString("body");
						ThtfLog.i("TF-Store-kit", "getCheckInfoUrlListener body = "+str);
						JSONObject jsonObjectss = new JSONObject(str);
						// The reply is read without checking any status field; only the presence
						// of the key decides success.
						if(jsonObjectss.has("check_payinfo_url") )
						{
							JSONObject jsonObject = new JSONObject();
							String val = jsonObjectss.getString("check_payinfo_url");
							// A trailing slash is removed, so "/pay/check/" becomes "/pay/check"
							// before it is appended to the address from GlobalGetUrl.
							if (val.endsWith("/"))
							{
								val = val.substring(0,val.length() - 1);
							}
							String urlIp = GlobalGetUrl.getUrlIp(context,"check_payinfo_url");
							// Simple concatenation: if getUrlIp returns H, the URL is H followed
							// by the trimmed path, with no separator added.
							String get_intflow_all_data_url = urlIp + val;
							jsonObject.put("status", "success");
							jsonObject.put("check_payinfo_url",get_intflow_all_data_url);
							String resultString = jsonObject.toString();
							listener.done(resultString);
						}
						else
						{
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("status", "failed");
							String resultString = jsonObject.toString();
							listener.done(resultString);
						}

					} catch (JSONException e) {
						// A parse error here means listener.done is never called, unlike a refer
						// other than 1, which reports failure.
						e.printStackTrace();
					}

				}
				else
				{
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("status", "failed");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String resultString = jsonObject.toString();
					listener.done(resultString);
				}
			}
		};
		return asynTaskListener;
	}
	
	/**
	 * Takes the Observer returned by AddTransactionObserver, not the interface, because that
	 * wrapper is what was registered.
	 */
	public void RemoveTransactionObserver(Observer observer)
	{
		this.deleteObserver(observer);
	}
	
	/**
	 * Returns the wrapper so the caller can later pass it to RemoveTransactionObserver.
	 */
	public Observer AddTransactionObserver(TFPaymentTransactionObserverInterface tfptoi)
	{		
		ThtfLog.i("TF-Store-kit", "Add observer");
		Observer observer = new Myobserver(tfptoi);
		this.addObserver(observer);
		return observer;
	}

	// 0 = update, 1 = restore, 2 = history
	protected void PaymentTransactionFinish(Integer operator, ArrayList<TFPaymentTransaction> list)
	{
		// Maps the numeric operator to an enum value. setChanged is needed before each
		// notifyObservers call, or Observable delivers nothing. Any exception thrown inside an
		// observer is caught and printed, so it does not reach the async listener that called this
		// method.
		try {
			switch (operator) {
			case 0:
				TransactionOperatorNotify updateNotify = new TransactionOperatorNotify(TFPaymentQueueOperator.update, list);
				super.setChanged();
				super.notifyObservers(updateNotify);
				break;
			case 1:
				TransactionOperatorNotify resotreNotify = new TransactionOperatorNotify(TFPaymentQueueOperator.resotre, list);
				super.setChanged();
				super.notifyObservers(resotreNotify);
				break;	
			case 2:
				TransactionOperatorNotify historyNotify = new TransactionOperatorNotify(TFPaymentQueueOperator.history, list);
				super.setChanged();
				super.notifyObservers(historyNotify);
				break;
			// An operator outside 0, 1 and 2 notifies nobody.
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes the package name and asks the TFProductsRequest singleton for product info.
	 */
	public void Request()
	{
		app_package=context.getPackageName();
		tfProductsRequest = TFProductsRequest.GetTFProductsRequest(context);
		tfProductsRequest.RequestProductinfo();
	}
	
	/**
	 * Returns the live shared queue itself, so changes made by the caller affect the pending
	 * orders.
	 */
	public Queue<TFPaymentTransaction> Transactions()
	{
		return m_PaymentQueue;
	}
	
	/**
	 * Carries the operator and the result list from PaymentTransactionFinish to Myobserver.update
	 * through Observable's arg.
	 */
	@SuppressWarnings("unused")
	static class TransactionOperatorNotify
	{
		public TFPaymentQueueOperator operator;
		public Object arg;
		
		public TransactionOperatorNotify(TFPaymentQueueOperator operator, Object obj)
		{
			this.operator = operator;
			arg = obj;
		}
	}
	
	/**
	 * Sends the receipt to be marked finished; the reply is only logged by
	 * notifyFinishAsynListener.
	 */
	public void  setFinishToken(String token,String openID,String receipt)
	{
		Bundle bundle = new Bundle();
		bundle.putString("token",  token);
		bundle.putString("openID", openID);
		app_package=context.getPackageName();
		bundle.putString("app_package", app_package);
		bundle.putString("receipt", receipt);
		new NotifyFinishAsynTask(context, notifyFinishAsynListener()).execute(new Bundle[]{bundle});
	}
	
	/**
	 * Logs the optional "msg" for statuses 200 and 705 and ignores every other status, so
	 * observers are never notified of a finish result.
	 */
	public AsynTaskListener notifyFinishAsynListener()
	{
		
		AsynTaskListener asynTaskListener = new AsynTaskListener() {
			
			@Override
			public void progress(Bundle bundle) {
				
			}
			
			@Override
			public void done(Bundle bundle) {
				String str;
				int refer = bundle.getInt("refer");
				if(refer ==1)
				{
					try {
						str = bundle.getString("body");
						JSONObject object = new JSONObject(str);
						int status = object.getInt("status");
						if(status == 200)
						{
							String msg = "";
							if (object.has("msg"))
							{
								msg = object.getString("msg");
							 }
							ThtfLog.i("notifyFinish-msg", msg);
						}
						else if (status == 705)
						{
							String msg = "";
							if (object.has("msg"))
							{
								msg = object.getString("msg");
							}
							ThtfLog.i("notifyFinish-msg", msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				
			}
		};
		return asynTaskListener;
	}
	
	
	/**
	 * Sends the rent query with the device id from the cache manager; the reply goes to
	 * getRentListener.
	 */
	public void setGetRentToken(String goods_code,String token,String openID)
	{
		app_package=context.getPackageName();
		
		QueryProductRentAsynTask task = new QueryProductRentAsynTask(context,getRentListener());
		Bundle bundle = new Bundle();
		bundle.putString("token", token);
		bundle.putString("openID",openID);
		bundle.putString("device_id", cacheManager.getBoxID());
		bundle.putString("app_package", app_package);
		bundle.putString("goods_code",goods_code);
		task.execute(new Bundle[]{bundle});
	}

	/**
	 * Handles the order reply. The current transaction leaves the queue first, whatever the
	 * status. On 200 the returned oid, the stored token and open id, and the payment are passed to
	 * PurchaseActivity; on 703 a restore is reported. Other statuses notify nobody.
	 */
	public AsynTaskListener orderAsynListener()
	{
		AsynTaskListener asynTaskListener = new AsynTaskListener() {
			
			@Override
			public void progress(Bundle bundle) {
				
			}
			
			@Override
			public void done(Bundle bundle) {
				int refer = bundle.getInt("refer");
				try {
					if(refer ==1)
					{
						// The transaction is removed before the status is checked, so a failed
						// order is also no longer pending.
						if(tfPaymentTransaction!=null)
						{
							if(m_PaymentQueue.contains(tfPaymentTransaction))
							{
								ThtfLog.i("TF-Store-kit", "remove");
								m_PaymentQueue.remove(tfPaymentTransaction);
							}
						}
						String str = bundle.getString("body");
						JSONObject object = new JSONObject(str);
						int status= object.getInt("status");
						// The order id is nested in a second JSON string under "body".
						if(status ==200)
						{
							String body_str_key = object.getString("body");
							JSONObject body_object = new JSONObject(body_str_key);
							String oid = body_object.getString("oid");

							Intent intent = new Intent(context,PurchaseActivity.class);
							intent.putExtra("oid",oid);
							intent.putExtra("token",token);
							intent.putExtra("openid",open_id);
							Bundle productBundle = new Bundle();
							// The payment is put in the intent as a Serializable, so TFPayment has
							// to be serializable for this extra.
							productBundle.putSerializable("transaction",tfPaymentTransaction.getM_payment());
							intent.putExtras(productBundle);
							context.startActivity(intent);

							ThtfLog.i("TF-Store-kit", "orderAsynListener");
						}
						else if(status == 703)
						{
							// Same restore report as status 703 in transactionAsynListener,
							// operator 1.
							tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
							TFPaymentTransaction tempTransaction = new TFPaymentTransaction(
									tfPaymentTransaction.getM_payment(), null);
							tempTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateRestored;
							tfPayTransactionList.add(tempTransaction);

							PaymentTransactionFinish(1, tfPayTransactionList);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		return asynTaskListener;
	}
	
	/**
	 * Stores the credentials and, only when both are non-null, runs the order task on the whole
	 * queue; with a null token or open id nothing is sent and no observer is told.
	 */
	public void setPaymentToken(String token,String openid)
	{
		ThtfLog.i("TF-Store-kit", "setToken");
		this.token = token;
		this.open_id = openid;
		app_package=context.getPackageName();
		if(token!=null && openid != null)
		{
			asyncTask = new TFPaymentTransactionAsynTask(context, orderAsynListener(), this,token, openid,app_package);
			if(asyncTask.getStatus() ==AsyncTask.Status.FINISHED)
			{
				ThtfLog.i("TF-Store-kit", "asyncTask");
			}

			// The task gets the live queue, so payments added while it runs are in the same
			// collection it reads.
			asyncTask.executeOnExecutor(exe, new Queue[]{m_PaymentQueue});
		}
	}

	/**
	 * Changes the server address kept by the cache manager, which later requests may read.
	 */
	public void setEnvIp(String ip)
	{
		cacheManager.setNewIp(ip);
	}
    
}
