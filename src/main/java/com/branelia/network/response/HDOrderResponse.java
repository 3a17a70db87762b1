/*
 * Adds an order id, a plain sign, a qrcode string and three payment payloads to the base response.
 * The data and alipay keys both deserialize into HDPayAliModel fields, while payreq fills an
 * HDPayWechatModel.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDPayAliModel;
import com.branelia.network.model.HDPayWechatModel;
import com.google.gson.annotations.SerializedName;

public class HDOrderResponse extends GyBaseResponse {

    @SerializedName("orderid")
    public String orderId;

    /**
     * 支付宝对应的sign
     */
    public String sign;

    /**
     * 微信sign
     */
    @SerializedName("payreq")
    public HDPayWechatModel wechatData;

    /**
     * 小米sign
     */
    @SerializedName("data")
    public HDPayAliModel miPayData;

    /**
     * 支付宝对应的sign（HDPayAliModel）
     */
    @SerializedName("alipay")
    public HDPayAliModel alipayData;

    /**
     * 扫码urlcode
     */
    @SerializedName("qrcode")
    public String qrcode;

    public HDOrderResponse() {
    }


}
