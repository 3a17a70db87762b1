/*
 * Queries the payment history for a user and app: doInBackground runs the inherited box login,
 * then goodsGet turns the caller's Bundle into a JSON request sent through httpDesJson.
 * onPostExecute delivers the refer/body/msg Bundle to the listener.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class GetPayMentHistoryAsynTask extends BaseAsynTask<Bundle, Bundle, Bundle>{
	/**
	 * Shadows the inherited mContext; both hold the same context.
	 */
	private Context mContext=null;
	public GetPayMentHistoryAsynTask(Context context,
			AsynTaskListener listener) {
		super(context,listener);
		mContext = context;
	}
	@Override
	protected Bundle doInBackground(Bundle... params) {
		super.doInBackground(params);
		Bundle result = null;
		try {
			// Only params[0] is used; an exception here, such as no argument at all, yields refer
			// 0 with "Bundle error".
			result = goodsGet(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			result = new Bundle();
			result.putInt("refer", 0);    
			result.putString("msg", "Bundle error");
		}
		return result;
	}
	public Bundle goodsGet(Bundle mBundle){
		Bundle bundle=null;
		try {
			JSONObject body = new JSONObject();
			// A missing Bundle key gives a null string, and JSONObject.put with null removes the
			// name, so absent fields are left out of the request.
			body.put("token", mBundle.getString("token"));
			body.put("openID", mBundle.getString("openID"));
			body.put("client_key", mBundle.getString("client_key"));
			body.put("app_package", mBundle.getString("app_package"));
			body.put("status", mBundle.getString("status"));
			Header[] headers={
					new BasicHeader("TF_BOX_ID",cacheManager.getBoxID()),
					new BasicHeader("TF_ENCODE",cacheManager.getEncode()),
					new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM())
			};
			String reqBody=body.toString();
			String key=cacheManager.getBOXGUID();
			String url=GlobalGetUrl.getUrl(mContext,"uri_findHistory");
			ThtfLog.i("TF-Store-kit", "GetProductInfoAsynTask send url = "+url);	
			// The body goes as plain JSON (isDes false); key only decrypts a reply marked DES.
			bundle=this.httpDesJson(url, "uri_findHistory", reqBody, headers,false,key);		
		} catch (Exception e) {
			bundle=new Bundle();
			bundle.putInt("refer", 0);    
			bundle.putString("msg", "prepare parameter error");    
		}
		return bundle;
	}
	@Override
	protected void onPreExecute() {
		System.out.println("pretExecute------");
		super.onPreExecute();
	}
	/**
	 * Runs on the UI thread; with a null listener the result is discarded.
	 */
	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if(listener!=null){
			listener.done(result);
		}
	}
	@Override
	protected void onProgressUpdate(Bundle... values) {
		super.onProgressUpdate(values);
	}
}
