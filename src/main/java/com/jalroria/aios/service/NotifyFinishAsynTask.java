/*
 * Reports a finished purchase to the store server off the UI thread. doInBackground passes the
 * first Bundle to goodsGet, which copies token, openID, app_package and receipt into a JSON body,
 * adds three device headers from cacheManager and posts it through httpDesJson to the URL that
 * GlobalGetUrl resolves for "uri_notifyFinish". The returned Bundle goes to the listener, if one
 * is set, in onPostExecute. Errors become a Bundle with "refer" 0 and a "msg" naming the stage, so
 * the listener always gets a result.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class NotifyFinishAsynTask extends BaseAsynTask<Bundle, Bundle, Bundle> {

	private Context mContext;

	public NotifyFinishAsynTask(Context context,
			AsynTaskListener asynTaskListener) {
		super(context, asynTaskListener);
		mContext = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		super.doInBackground(params);
		Bundle bundle;
		try {
			// Only params[0] is used, so an empty array throws here and yields "Bundle error".
			bundle = goodsGet(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			bundle = new Bundle();
			bundle.putInt("refer", 0);
			bundle.putString("msg", "Bundle error");
		}
		return bundle;
	}

	public Bundle goodsGet(Bundle bundle) {

		try {
			JSONObject jo = new JSONObject();

			// token
			String token = bundle.getString("token");
			// Android's JSONObject removes a key whose value is null, so a missing Bundle entry
			// leaves that field out of the body rather than sending null.
			jo.put("token", token);

			// openID
			String openID = bundle.getString("openID");
			jo.put("openID", openID);

			// app_package
			String app_package = bundle.getString("app_package");
			jo.put("app_package", app_package);

			// receipt
			String receipt = bundle.getString("receipt");
			jo.put("receipt", receipt);

			String bodyStr = jo.toString();
			String uri = "uri_notifyFinish";
			// the body carries the token and receipt, so only its size is logged
			ThtfLog.i("TF-Store-kit",
					"uri_notifyFinish send body length = " + bodyStr.length());

			// Header kv
			Header header0 = new BasicHeader("TF_BOX_ID",
					cacheManager.getBoxID());
			Header header1 = new BasicHeader("TF_ENCODE",
					cacheManager.getEncode());
			Header header2 = new BasicHeader("TF_BOX_ROM",
					cacheManager.getBOXROM());
			Header[] headers = {header0, header1, header2};

			String SHA1 = cacheManager.getBOXGUID();
			// getUrl resolves the full address for this key and, as a side effect, rewrites every
			// endpoint in GlobalGetUrl from the current base.
			uri = GlobalGetUrl.getUrl(mContext, "uri_notifyFinish");;
			ThtfLog.i("TF-Store-kit",
					"uri_notifyFinish send url = " + uri);
			bundle = httpDesJson(uri, "uri_notifyFinish", bodyStr, headers,
					false, SHA1);

		} catch (Exception e) {
			// A null input Bundle fails at the first getString and is reported here rather than as
			// "Bundle error".
			bundle = new Bundle();
			bundle.putInt("refer", 0);
			bundle.putString("msg", "prepare parameter error");
		}
		return bundle;
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		// With no listener the result is dropped.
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
