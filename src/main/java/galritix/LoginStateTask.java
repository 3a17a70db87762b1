/*
 * Callable that AccountAuthorizer.getLoginState runs on a pool thread to ask the brand's bound
 * service for its login state. It yields -1 when that binder is null or the remote call throws;
 * otherwise it returns whatever the service reports.
 */
package galritix;

import android.os.RemoteException;

import java.util.concurrent.Callable;

class LoginStateTask implements Callable
{
  final AccountAuthorizer owner;
  
  LoginStateTask(AccountAuthorizer authorizer)
  {
    this.owner = authorizer;
  }
  
  public Integer queryLoginState()
  {
    int state = -1;
    try
    {
      if (BrandChecker.isTmall())
      {
        if (owner.tmallAccount != null) {
          state = owner.tmallAccount.getLoginState();
        }
      }
      else if (owner.yunosAccount != null) {
        state = owner.yunosAccount.getLoginState();
      }
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return state;
  }
  
  public Object call()
  {
    return queryLoginState();
  }
}
