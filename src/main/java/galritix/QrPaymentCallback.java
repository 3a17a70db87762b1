/*
 * Receives the outcome of a QR payment or consume flow started through PaymentManager, by way of
 * its adapters.
 */
package galritix;

/** 
 * 
 * @ClassName: QrPaymentCallback 
 * @Description: 扫码支付结果回调（套数函数）
 *
 */
public abstract interface QrPaymentCallback
{
  public abstract void onClose();

  public abstract void onFailure(int code, String message);

  public abstract void onResult(String result);
  
  public abstract void onSuccess();
  
}
