/*
 * Payment order parameters returned by the server: app and partner ids, prepay id, nonce,
 * timestamp and signature. The package key maps to packageStr because package is a Java keyword.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class HDPayWechatModel extends GyBaseModel {

    @SerializedName("qrcode")
    public String qrcode;

    @SerializedName("appid")
    public String appId;

    @SerializedName("partnerid")
    public String partnerId;

    @SerializedName("prepayid")
    public String prepayId;

    @SerializedName("package")
    public String packageStr;

    @SerializedName("noncestr")
    public String noncestr;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("sign")
    public String sign;

}
