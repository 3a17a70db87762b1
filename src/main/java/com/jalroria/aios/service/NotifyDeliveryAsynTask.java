/*
 * Sends a delivery-result notification on a background thread. doInBackground hands the first
 * Bundle to notifyDelivery, which posts the caller's ready-made JSON string from "bodyStr" with
 * three device headers from cacheManager to the endpoint that GlobalGetUrl resolves for
 * "uri_notify_third_delivery_result". The resulting Bundle reaches the listener in onPostExecute
 * on the UI thread. Failures never escape the task; they come back as a Bundle with "refer" 0 and
 * a "msg" naming the stage that failed.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class NotifyDeliveryAsynTask extends BaseAsynTask<Bundle, Bundle, Bundle> {

	private Context mContext;

	public NotifyDeliveryAsynTask(Context context,
			AsynTaskListener asynTaskListener) {
		super(context, asynTaskListener);
		mContext = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		super.doInBackground(params);
		Bundle bundle;
		// An empty params array, or any exception outside notifyDelivery, lands here as "Bundle
		// error".
		try {
			bundle = notifyDelivery(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			bundle = new Bundle();
			bundle.putInt("refer", 0);
			bundle.putString("msg", "Bundle error");
		}
		return bundle;
	}

	public Bundle notifyDelivery(Bundle bundle) {

		try {
			String uri = bundle.getString("urlSb");
			String bodyStr = bundle.getString("bodyStr");

			// Header kv
			Header header0 = new BasicHeader("TF_BOX_ID",
					cacheManager.getBoxID());
			Header header1 = new BasicHeader("TF_ENCODE",
					cacheManager.getEncode());
			Header header2 = new BasicHeader("TF_BOX_ROM",
					cacheManager.getBOXROM());
			Header[] headers = {header0, header1, header2};

			String SHA1 = cacheManager.getBOXGUID();
			uri = GlobalGetUrl.getUrl(mContext, "uri_notify_third_delivery_result"); 
			ThtfLog.i("TF-Store-kit", "GetProductInfoAsynTask send url = " + uri);
			bundle = httpDesJson(uri, "uri_notify_third_delivery_result", bodyStr, headers, false, SHA1);

		} catch (Exception e) {
			// A null input Bundle or a failure while building headers gives "prepare parameter
			// error" instead.
			bundle = new Bundle();
			bundle.putInt("refer", 0);
			bundle.putString("msg", "prepare parameter error");
		}
		return bundle;
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.done(result);
		}
	}

	@Override
	protected void onPreExecute() {
		System.out.println("pretExecute------");
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Bundle... values) {
		super.onProgressUpdate(values);
	}
}
