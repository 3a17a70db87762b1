/*
 * Result of a consume-token request made through PaymentManager.
 */
package galritix;

import com.de.aligame.core.tv.models.TokenBean;

public abstract interface TokenCallback
{
  public abstract void onFailure(int code, String message);
  
  public abstract void onToken(TokenBean token);
}
