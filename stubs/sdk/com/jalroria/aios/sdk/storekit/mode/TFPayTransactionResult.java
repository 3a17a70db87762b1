// Stand-in for the TF ("tongfang") store SDK: mode.TFPayTransactionResult, an order as the store
// reports it (status "pay", "pending", "fail", "finish"; rent times in milliseconds).
package com.jalroria.aios.sdk.storekit.mode;

public class TFPayTransactionResult {
    public long id;
    public String orderid;
    public String goods_code;
    public String status;
    public long customer;
    public String customer_name;
    public String device_id;
    public String receipt;
    public long rent_start_time;
    public long rent_end_time;
}
