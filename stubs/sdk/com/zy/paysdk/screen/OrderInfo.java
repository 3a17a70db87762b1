// Stand-in for the ZY pay SDK: OrderInfo, the order that PayMainActivity hands to PayQrDialog (the
// screen builds it as "PayRequestInfo", the dialog reads it as OrderInfo: one class). Plain data;
// it confirms nothing.
package com.zy.paysdk.screen;

public class OrderInfo {
    public String name;
    public String cpKey;
    public String appSecret;
    public float amount;
    /** Filled by PayQrDialog from the pay server's time; null until then. */
    public String cpOrderNo;
    public String consumerId;
    public String userId;
    public String channel;
    public String comment;
    public String cpName;
    public String appId;
    public String appName;
    public String deviceId;
    public String clientIp;
    /** Sent back with the result broadcast; nothing in the SDK sets it. */
    public String orderId;

    public OrderInfo(String name, String cpKey, String appSecret, float amount, String cpOrderNo,
            String consumerId, String userId, String channel, String comment, String cpName,
            String appId, String appName, String deviceId, String clientIp) {
        this.name = name;
        this.cpKey = cpKey;
        this.appSecret = appSecret;
        this.amount = amount;
        this.cpOrderNo = cpOrderNo;
        this.consumerId = consumerId;
        this.userId = userId;
        this.channel = channel;
        this.comment = comment;
        this.cpName = cpName;
        this.appId = appId;
        this.appName = appName;
        this.deviceId = deviceId;
        this.clientIp = clientIp;
    }
}
