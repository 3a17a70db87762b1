/*
 * Looks up details for a list of goods codes: doInBackground runs the inherited box login, then
 * goodsGet packs device_id, app_package and the goods_codes list into a JSON request sent through
 * httpDesJson. onPostExecute gives the refer/body/msg Bundle to the listener.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetProductInfoAsynTask extends BaseAsynTask<Bundle, Bundle, Bundle>{
	
	/**
	 * Shadows the inherited mContext; both hold the same context.
	 */
	private Context mContext=null;
	
	public GetProductInfoAsynTask(Context context,
			AsynTaskListener listener) {
		super(context,listener);
		mContext = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		super.doInBackground(params);
		Bundle result = null;
		try {
			// Only params[0] is used; an exception such as no argument at all yields refer 0 with
			// "Bundle error".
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
			body.put("device_id", mBundle.getString("device_id"));
			body.put("app_package", mBundle.getString("app_package"));
			// A missing goods_codes entry gives null, so the next calls throw and the catch
			// returns refer 0 with "prepare parameter error"; an empty list is sent as [].
			ArrayList<String> codes = mBundle.getStringArrayList("goods_codes");
			JSONArray jArr = new JSONArray();
			Object[] s = codes.toArray();
			for(int i=0;i<codes.size();i++){
				// Codes keep their list order, so ["a","b"] in the Bundle becomes ["a","b"] in the
				// request.
				jArr.put(codes.get(i));
			}
			body.put("goods_codes", jArr);
			Header[] headers={
					new BasicHeader("TF_BOX_ID",cacheManager.getBoxID()),
					new BasicHeader("TF_ENCODE",cacheManager.getEncode()),
					new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM())
			};
			String reqBody=body.toString();
			String key=cacheManager.getBOXGUID();
			String url=GlobalGetUrl.getUrl(mContext,"uri_goods_getGoodsInfo");
			ThtfLog.i("TF-Store-kit", "GetProductInfoAsynTask send url = "+url);	
			// The body goes as plain JSON (isDes false); key only decrypts a reply whose TF_ENCODE
			// header says DES.
			bundle=this.httpDesJson(url, "uri_goods_getGoodsInfo", reqBody, headers,false,key);		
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
