/*
 * Runs one purchase step off the main thread. It takes the first transaction in the Init state
 * from the queue given to execute, marks it Purchasing and publishes an update notice. That notice
 * reaches the payment queue's observers on the UI thread. It then posts an order request built
 * from the transaction's product and returns the reply Bundle to the listener. Failures come back
 * as a Bundle with refer 0 and a message.
 */
package com.jalroria.aios.sdk.storekit;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.sdk.storekit.TFPaymentQueue.TransactionOperatorNotify;
import com.jalroria.aios.service.AsynTaskListener;
import com.jalroria.aios.service.BaseAsynTask;
import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import java.util.ArrayList;
import java.util.Queue;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class TFPaymentTransactionAsynTask extends
		BaseAsynTask<Queue<TFPaymentTransaction>, TransactionOperatorNotify, Bundle>
{

	private Context mContext = null;
	TFPaymentQueue payment_queue;
	String tokens;
	String open_ids;
	String app_packages;
	
	public TFPaymentTransactionAsynTask(Context context, AsynTaskListener listener
			,TFPaymentQueue queue ,String token ,String open_id ,String app_package )
	{
		super(context, listener);
		
		
		ThtfLog.i("TF-Store-kit", "TFPaymentTransactionAsynTask");
		mContext = context;
		payment_queue = queue;
		tokens = token;
		open_ids = open_id;
		app_packages = app_package;
	}

	/**
	 * Only the first transaction still in Init is handled per run. For example, a queue of
	 * [Purchasing, Init, Init] picks the second element. If the queue is null or has no Init
	 * entry, the result stays null and the listener receives null.
	 */
	@Override
	protected Bundle doInBackground(Queue<TFPaymentTransaction>... params)
	{
		super.doInBackground(params);
		
		
		TFPaymentTransaction transaction = null;
		Bundle rBundle = null;
		
		try
		{
			if (params[0] != null)
			{
				for (TFPaymentTransaction t : params[0])
				{
					if (t.state == TFPaymentTransaction.TransactionState.PaymentTransactionStateInit)
					{
						transaction = t;
						break;
					}
				}		//end for
			}
			
			if (transaction != null)
			{
				// The state changes before publishing so observers already see Purchasing in the
				// notice, and a later run will not pick this transaction again.
				transaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchasing;
				ArrayList<TFPaymentTransaction> tList = new ArrayList<TFPaymentTransaction>();

				tList.add(transaction);
				TransactionOperatorNotify notify = new TransactionOperatorNotify(
						TFPaymentQueueOperator.update,tList);

				// publishProgress hands the notice to onProgressUpdate on the UI thread rather
				// than calling observers from this background thread.
				publishProgress(notify);

				rBundle = goodsoderCreate(transaction);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			rBundle = new Bundle();
			rBundle.putInt("refer", 0);
			rBundle.putString("msg", "Bundle error");
		}

		return rBundle;
	}
	
	/**
	 * Builds a JSON body from the stored token, open id and package, the device GUID, and the
	 * product's code, note, notify URL and quantity. It adds three box headers and sends the
	 * request through httpDesJson to the URL resolved for the uri_goods_getOid action. Any
	 * exception while building gives refer 0 with "prepare parameter error".
	 */
	public Bundle goodsoderCreate(TFPaymentTransaction transaction)
	{
		try
		{

			ThtfLog.i("TF-Store-kit", "goodsoderCreate");
			
			JSONObject bodyJSON = new JSONObject();
			bodyJSON.put("token", tokens);
			bodyJSON.put("openID",open_ids);
			bodyJSON.put("device_id", cacheManager.getBOXGUID());
			bodyJSON.put("app_package", app_packages);
			bodyJSON.put("goods_code", transaction.m_payment.getProduct().goods_code);
			bodyJSON.put("bak_msg", transaction.m_payment.getProduct().bak_msg);
			bodyJSON.put("notify_url", transaction.m_payment.getProduct().notify_url);
			bodyJSON.put("num", transaction.m_payment.getQuantity());
			

			String messageBody = bodyJSON.toString();
			Header[] headers = new Header[3];
			headers[0] = new BasicHeader("TF_BOX_ID", cacheManager
					.getBoxID());
			headers[1] = new BasicHeader("TF_ENCODE", cacheManager
					.getEncode());
			headers[2] = new BasicHeader("TF_BOX_ROM", cacheManager
					.getBOXROM());

			String device_id = cacheManager.getBOXGUID();
			
			String action = "uri_goods_getOid";
			String url = GlobalGetUrl.getUrl(mContext, action);
			ThtfLog.i("TF-Store-kit", "TFPaymentTransactionAsynTask send url = " + url);

			Bundle b = httpDesJson(url, action, messageBody, headers, false,
					device_id);

			return b;

		}
		catch (Exception e)
		{
			Bundle b = new Bundle();
			b.putInt("refer", 0);
			b.putString("msg", "prepare parameter error");
			return b;
		}
		

	}
	@Override
	protected void onPostExecute(Bundle result)
	{
		
		// The result may be null when no Init transaction was found, so listeners must allow for
		// that.
		super.onPostExecute(result);
		if (listener != null)
			listener.done(result);
	}

	@Override
	protected void onPreExecute()
	{
		System.out.println("pretExecute------");
		super.onPreExecute();
	}

	/**
	 * Every queued notice is forwarded to the payment queue's observers, so payment_queue must be
	 * non-null when progress is published.
	 */
	@Override
	protected void onProgressUpdate(TransactionOperatorNotify... values)
	{
		super.onProgressUpdate(values);
		for (TransactionOperatorNotify notify : values)
			payment_queue.notifyObservers(notify);
	}
	}
