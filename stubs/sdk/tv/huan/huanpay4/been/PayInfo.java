// Stand-in for the Huan pay SDK: PayInfo, the order that HuanPayView shows.
package tv.huan.huanpay4.been;

public class PayInfo {
    public String appSerialNo;
    public String appPayKey;
    public String productName;
    public String productCount;
    public String productPrice;
    public String orderType;
    public String noticeUrl;
    public String signType;
    public String validateType;
    public String accountID;
    public String termUnitParam;
}
