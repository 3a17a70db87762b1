/*
 * Delivers finished request results to the AuthorizeListener on the looper it is built with, which
 * AccountAuthorizer makes its "AccountThread".
 */
package galritix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AuthorizeHandler
  extends Handler
{
  final AccountAuthorizer owner;
  
  AuthorizeHandler(AccountAuthorizer authorizer, Looper looperWorker)
  {
    super(looperWorker);
    owner = authorizer;
  }
  
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    
    AuthorizeListener listener = (AuthorizeListener)msg.obj;
    Bundle bundle = msg.getData();
    // A message with no listener or no data is dropped.
    if ((bundle == null) || (listener == null)) {
      return;
    }
    // Routing is by "what": 1000 goes to onAuthorizeCode and 1001 to onAuthorizeStatus, where a
    // missing "status" reads as false. Any other value, including 0 when the key is absent, is
    // dropped.
    int what = bundle.getInt("what");
    if (what == 1000)
    {
      String authorizeCode = bundle.getString("authorize_code");
      listener.onAuthorizeCode(bundle.getInt("authorize_msg"), authorizeCode, bundle.getBundle("other"));
    }
    else if (what == 1001)
    {
      boolean isAuthorized = bundle.getBoolean("status");
      listener.onAuthorizeStatus(isAuthorized);
    }
  }
}
