package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

//绘动美国：阿里支付数据返回字段类
public class HDPayAliModel extends GyBaseModel {

    //请求参数字符串，直接用在请求字符串上面就可以
    public String sign;

    //阿里支付成功后， 阿里反响为我们服务器发送支付成功请求的url
    @SerializedName("notify_url")
    public String notifyUrl;

    //订单号
    @SerializedName("orderid")
    public String orderId;
}
