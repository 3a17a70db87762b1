/*
 * Outcomes reported to a caller of PaymentManager.startPay.
 */
package galritix;

public abstract interface PayListener
{
  public abstract void onLoggedIn();
  
  public abstract void onLoginRequired();
  
  public abstract void onPayReady();
}
