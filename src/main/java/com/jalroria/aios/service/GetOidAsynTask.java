/*
 * Creates an order for one goods item: doInBackground first runs the inherited box login, then
 * goodsoderCreate builds a JSON request from the caller's Bundle and sends it through httpDesJson.
 * onPostExecute then hands the resulting refer/body/msg Bundle to the listener on the UI thread.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class GetOidAsynTask extends BaseAsynTask<Bundle, Bundle, Bundle>{
	
	/**
	 * Shadows the inherited mContext; both hold the same context.
	 */
	private Context mContext=null;
		
	public GetOidAsynTask(Context context,AsynTaskListener listener) {
		super(context,listener);
		mContext = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		super.doInBackground(params);
		Bundle result = null;
		try {
			// Only the first Bundle is used; execute() with no argument throws here and is caught
			// below as refer 0 with "Bundle error".
			result = goodsoderCreate(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			result = new Bundle();
			result.putInt("refer", 0);    
			result.putString("msg", "Bundle error");
		}
		return result;
	}
	public Bundle goodsoderCreate(Bundle mBundle){
		Bundle bundle=null;
		try {
			JSONObject body = new JSONObject();
			body.put("token", mBundle.getString("token"));
			body.put("openID"	, mBundle.getString("openID"));
			body.put("device_id", mBundle.getString("device_id"));
			body.put("app_package", mBundle.getString("app_package"));
			// getLong returns 0 when goods_id is absent or not a long, so a missing id is sent as
			// 0 rather than failing.
			body.put("goods_id", mBundle.getLong("goods_id"));
			// TF_BOX_ID carries whatever ID the login just before stored, possibly still empty if
			// it failed.
			Header[] headers={
					new BasicHeader("TF_BOX_ID",cacheManager.getBoxID()),
					new BasicHeader("TF_ENCODE",cacheManager.getEncode()),
					new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM())
			};
			String reqBody=body.toString();
			String key=cacheManager.getBOXGUID();
			String url=GlobalGetUrl.getUrl(mContext,"uri_goods_getOid");
			ThtfLog.i("TF-Store-kit", "GetOidAsynTask send url = "+url);	
			// isDes is false, so the body goes as plain JSON text; key is still passed because a
			// reply marked TF_ENCODE=DES is decrypted with it.
			bundle=this.httpDesJson(url, "uri_goods_getOid", reqBody, headers,false,key);		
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
