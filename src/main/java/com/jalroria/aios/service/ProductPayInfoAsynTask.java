/*
 * Fetches payment information for one order on a background thread. goodsoderCreate copies six
 * string fields from the caller's Bundle into a ProductPayBody, serializes it with toJson, and
 * posts that body with three device headers from cacheManager to the endpoint that GlobalGetUrl
 * returns for "uri_getGoodsPayInfo". The Bundle produced by httpDesJson is handed to the listener
 * in onPostExecute on the UI thread. Preparation failures and task-level failures are both
 * reported as a Bundle with "refer" 0 and are told apart by "msg".
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.sdk.storekit.mode.ProductPayBody;
import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ProductPayInfoAsynTask extends
		BaseAsynTask<Bundle, Bundle, Bundle> {

    private Context mContext;

    public ProductPayInfoAsynTask(Context context,
                                       AsynTaskListener asynTaskListener) {
        super(context, asynTaskListener);
        mContext = context;
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        super.doInBackground(params);
        Bundle bundle;
        try {
            // goodsoderCreate handles its own errors, so this catch mainly covers an empty params
            // array; either way the task still finishes with a result.
            bundle = goodsoderCreate(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
            bundle = new Bundle();
            bundle.putInt("refer", 0);
            bundle.putString("msg", "Bundle error");
        }
        return bundle;
    }

    public Bundle goodsoderCreate(Bundle bundle) {

        try {

            ProductPayBody bodyObj = new ProductPayBody();

            // token
            String token = bundle.getString("token");
            // Each field is copied as read, including null when the key is absent; how nulls are
            // serialized is left to ProductPayBody.toJson.
            bodyObj.token = token;

            // openID
            String openID = bundle.getString("openID");
            bodyObj.openID = openID;

            // client_key
            String client_key = bundle.getString("client_key");
            bodyObj.client_key = client_key;

            // app_package
            String app_package = bundle.getString("app_package");
            bodyObj.app_package = app_package;

            // goods_code
            String goods_code = bundle.getString("goods_code");
            bodyObj.goods_code = goods_code;

            // order_id
            String order_id = bundle.getString("order_id");
            bodyObj.order_id = order_id;

            // send msg
            String bodyStr = bodyObj.toJson();
            // This literal is only a placeholder; the real address comes from GlobalGetUrl below.
            String uri = "getGoodsPayInfo";

            // Header kv
            Header header0 = new BasicHeader("TF_BOX_ID",
                    cacheManager.getBoxID());
            Header header1 = new BasicHeader("TF_ENCODE",
                    cacheManager.getEncode());
            Header header2 = new BasicHeader("TF_BOX_ROM",
                    cacheManager.getBOXROM());
            Header[] headers = {header0, header1, header2};

            // The box GUID from cacheManager is passed to httpDesJson as its last argument,
            // alongside the headers.
            String SHA1 = cacheManager.getBOXGUID();
            // The lookup key carries the "uri_" prefix used in GlobalGetUrl's map, while
            // httpDesJson below is given the bare "getGoodsPayInfo" label.
            uri = GlobalGetUrl.getUrl(mContext, "uri_getGoodsPayInfo");
            ThtfLog.i("TF-Store-kit", "ProductPayInfoAsynTask send url = " + uri);
            bundle = httpDesJson(uri, "getGoodsPayInfo", bodyStr, headers,
                    false, SHA1);

        } catch (Exception e) {
            // A null input Bundle fails at the first getString and ends here with refer 0.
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
