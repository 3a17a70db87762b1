/*
 * Fetches a payment-info URL with a request that has no body: doInBackground runs the inherited
 * box login, then getPayInfoUrl sends only the box headers through httpGetJson. onPostExecute
 * passes the refer/body/msg Bundle to the listener.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class GetPayInfoUrlAsynTask extends BaseAsynTask<Bundle, Bundle, Bundle>{
	
	private Context mContext=null;
	
	public GetPayInfoUrlAsynTask(Context context,
			AsynTaskListener listener) {
		super(context,listener);
		mContext = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		super.doInBackground(params);
		Bundle result = null;
		try {
			// Any exception here, including execute() called with no argument, becomes refer 0
			// with "Bundle error".
			result = getPayInfoUrl(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			result = new Bundle();
			result.putInt("refer", 0);    
			result.putString("msg", "Bundle error");
		}
		return result;
	}
	public Bundle getPayInfoUrl(Bundle mBundle){
		Bundle bundle=null;
		try {
			// Header values come from the cache; TF_BOX_ID is whatever the preceding login stored,
			// possibly still empty if it failed.
			Header[] headers={
					new BasicHeader("TF_BOX_ID",cacheManager.getBoxID()),
					new BasicHeader("TF_ENCODE",cacheManager.getEncode()),
					new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM())
			};
			String key=cacheManager.getBOXGUID();
			String url=GlobalGetUrl.getUrl(mContext,"uri_check_payinfo_url");
			ThtfLog.i("TF-Store-kit", "check_payinfo_url send url = "+url);	
			// httpGetJson does no decryption, so the reply must already be plain JSON text to
			// count as success.
			bundle=this.httpGetJson(url, "uri_check_payinfo_url", headers);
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
