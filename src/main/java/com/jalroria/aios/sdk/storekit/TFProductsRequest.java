/*
 * Fetches product details for a list of goods codes and reports them to a delegate. startRquest
 * initialises the CacheManager, stores the delegate and codes, then starts the product-info task.
 * The task's listener parses the reply, orders the products to match the requested codes and
 * collects the codes the server did not return. The instance is shared, and RequestProductinfo
 * needs startRquest to have run first so that cacheManager and goods_codes are set.
 */
package com.jalroria.aios.sdk.storekit;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.sdk.storekit.manager.CacheManager;
import com.jalroria.aios.sdk.storekit.mode.TFProduct;
import com.jalroria.aios.service.AsynTaskListener;
import com.jalroria.aios.service.GetProductInfoAsynTask;
import com.jalroria.aios.utils.JsonImp;
import com.jalroria.aios.utils.ThtfLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TFProductsRequest {
	private CacheManager cacheManager;
	private String device_id;
	TFProductsRequestResultInterface resultDeletegate = null;
	ArrayList<String> goods_codes,productid;
	ArrayList<TFProduct> tfProductslist;
	private TFProductsResponse productsResponse;
	protected static TFProductsRequest instance = null;
	private static Context context = null;
	private String app_package = "";
	
	/**
	 * The static context is replaced on every call, even when the shared instance already exists.
	 */
	public static TFProductsRequest GetTFProductsRequest(Context paramContext) {
		context = paramContext;
		if (instance == null) {
			instance = new TFProductsRequest();
		}
		return instance;
	}
	
	private AsynTaskListener gifListener() {
		AsynTaskListener l = new AsynTaskListener() {

			@Override
			public void done(Bundle result) {

				// The delegate is called only when refer is 1 and the JSON status is 200. Any
				// other outcome, including a JSONException, ends silently without a callback.
				int refer = result.getInt("refer");

				if (refer == 1) {

					tfProductslist = new ArrayList<TFProduct>();

					try {

						String body = result.getString("body");

						JSONObject jsonObject = new JSONObject(body);

						int status = jsonObject.getInt("status");

						if (status == 200) {

							jsonObject.getString("msg");

							String body1 = jsonObject.getString("body");

							JSONArray jsonArray = new JSONArray(body1);

							// productid starts as a copy of the requested codes, and each returned
							// goods_code is removed from it. Requested [A,B,C] with returned [B,A]
							// leaves [C] as the codes that were not found.
							productid = new ArrayList<String>();
							if (goods_codes.size() > 0)
								for (int i = 0; i < goods_codes.size(); i++)
									productid.add(goods_codes.get(i));
							ArrayList<TFProduct> list = new ArrayList<TFProduct>();
							for (int i = 0; i < jsonArray.length(); i++) {
								TFProduct tfProduct = JsonImp.toObject(jsonArray
										.optString(i).toString(),TFProduct.class);
								
								String goods_id= tfProduct.goods_code;
								
								ThtfLog.i("TF-Store-kit","tfProductslist-" + i + ": goods_id = " + goods_id + "-goods_name = " + tfProduct.goods_name);
								productid.remove(goods_id);
								list.add(tfProduct);
							}
							// Rebuilds the list in requested order instead of reply order.
							// Requested [A,B,C] with returned [B,A] gives [A,B]. A code requested
							// twice appears twice in the result.
							if(goods_codes.size() > 0){
								for(int i = 0;i < goods_codes.size();i++){
									for(int j = 0;j < list.size();j++){
										TFProduct t = list.get(j);
										if(goods_codes.get(i).equals(t.goods_code))
											tfProductslist.add(t);
									}
								}
							}

							if (resultDeletegate != null) {

								// The delegate receives a freshly made request object, not the
								// shared instance.
								TFProductsRequest request = new TFProductsRequest();
								TFProductsResponse response = new TFProductsResponse();

								response.tfProductList = tfProductslist;
								response.nonproductids = productid;

								ThtfLog.i("TF-Store-kit","tfProductslist-size = " + tfProductslist.size());
								
								resultDeletegate.DidReciveResponse(request,
										response);
							}
							return;

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		

			@Override
			public void progress(Bundle data) {

			}

		};
		return l;
	}
	
	public void RequestProductinfo() {
		ThtfLog.i("TF-Store-kit","PackageName = " + context.getPackageName());
		app_package = context.getPackageName();

		GetProductInfoAsynTask hAsynTask = new GetProductInfoAsynTask(context, gifListener());
		Bundle info = new Bundle();
		// The device id sent here is the box ID, while the order task sends the GUID under the
		// same name.
		info.putString("device_id", cacheManager.getBoxID());
		info.putString("app_package", app_package);
		info.putStringArrayList("goods_codes", goods_codes);
		hAsynTask.execute(info);
	}
	
	public void startRquest(TFProductsRequestResultInterface el,
			ArrayList<String> product_ids) {
		cacheManager = CacheManager.instance();
		cacheManager.init(context);
		
		resultDeletegate = el;
		goods_codes = product_ids;
		RequestProductinfo();
	}
}
