// Stand-in for the TF ("tongfang") store SDK: mode.TFProduct, one store product as the store's
// getGoods answer lists it (read with Gson); price is in fen.
package com.jalroria.aios.sdk.storekit.mode;

import java.io.Serializable;

public class TFProduct implements Serializable {
    public String goods_code;
    public String goods_name;
    public long price;
    public String bak_msg;
    public String notify_url;
}
