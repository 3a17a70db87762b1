// Stand-in for the TF ("tongfang") store SDK: mode.ProductPayBody, the JSON body of the store's
// getGoodsPayInfo request.
package com.jalroria.aios.sdk.storekit.mode;

import com.jalroria.aios.utils.JsonImp;

public class ProductPayBody extends JsonImp {
    public String token;
    public String openID;
    public String client_key;
    public String app_package;
    public String goods_code;
    public String order_id;
}
