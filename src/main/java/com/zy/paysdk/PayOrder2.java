/*
 * Holds the product, price and merchant credentials for one payment as mutable fields with getters
 * and setters. Payment.startPay reads it only through the getters and copies each value into the
 * intent that opens the payment screen.
 */
package com.zy.paysdk;

/**
 * 
 * @ClassName: PayOrder2
 * @Description: 商品数据
 */
public class PayOrder2 {
    // 商品名称
    private String name;
    // 商品价格
    private float price;
    // 商品数量
    private int quantity;
    // 订单号
    private String orderNo;
    private String connect;

    // 运营商名字
    private String cpName;
    // Appid
    private String appId;
    // 应用名字
    private String appName;
    // app_key 秘钥
    private String key;
    // app_Secret 秘密
    private String secret;

    public String getName() {
        return name;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;

    }

    public int getQuantity() {
        // A quantity of zero or below counts as one, and the field itself is rewritten. So after
        // setQuantity(-3), this call and every later call return 1.
        quantity = quantity <= 0 ? 1 : quantity;
        return quantity;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getConnect() {
        return connect;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCpName() {
        return cpName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return appId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppName() {
        return appName;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }

}
