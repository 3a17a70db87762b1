/*
 * Receives request results; AccountAuthorizer invokes it on its "AccountThread" handler thread.
 */
package galritix;

import android.os.Bundle;

/** 授权listener */

public abstract interface AuthorizeListener
{
  public abstract void onAuthorizeCode(int authorizeMsg, String authorizeCode, Bundle other);
  
  public abstract void onAuthorizeStatus(boolean status);
}
