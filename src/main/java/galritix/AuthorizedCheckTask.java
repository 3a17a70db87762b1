/*
 * Authorization-status request. execute asks the brand's bound service whether the app key is
 * authorized, and run has already checked that the binder is set. The reply arrives through the
 * stub's getAuthorizeStatus as a what-1001 bundle.
 */
package galritix;

import android.os.Bundle;
import android.os.RemoteException;

class AuthorizedCheckTask
  extends AuthorizeTask
{
  final AccountAuthorizer owner3;
  final String appKey;
  
  AuthorizedCheckTask(AccountAuthorizer authorizerAuthCheck, AuthorizeListener AuthorizeListenerobj, Bundle bundle, String appkey)
  {
    super(authorizerAuthCheck, AuthorizeListenerobj, bundle);
    this.owner3 = authorizerAuthCheck;
    this.appKey = appkey;
  }
  
  @Override
  public void execute()
    throws RemoteException
  {
    if (BrandChecker.isTmall()) {
      owner3.tmallAccount.isAuthorized(this.appKey, super.tmallCallback);
    } else {
      owner3.yunosAccount.isAuthorized(this.appKey, super.yunosCallback);
    }
  }
}
