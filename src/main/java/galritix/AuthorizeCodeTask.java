/*
 * Authorization-code request. run in AuthorizeTask has already confirmed that the brand's binder
 * is set, so execute only forwards the app key, the caller's params (possibly null) and the
 * matching callback stub to the remote authorize call. The answer comes back through the stub's
 * getAuthorizeCode.
 */
package galritix;

import android.os.Bundle;
import android.os.RemoteException;

import com.taobao.api.internal.util.LogUtils;

class AuthorizeCodeTask extends AuthorizeTask
{
  final AccountAuthorizer owner2;
  final String appKey;
  final Bundle extras;
  
  AuthorizeCodeTask(AccountAuthorizer authorizer, AuthorizeListener AuthorizeListenerobj, Bundle bundle, String appkey, Bundle inputBundle)
  {
    super(authorizer, AuthorizeListenerobj, bundle);
    
    owner2 = authorizer;
    appKey = appkey;
    extras = inputBundle;
  }
  
  @Override
  public void execute()
    throws RemoteException
  {
    if (BrandChecker.isTmall())
    {
      LogUtils.d(AccountAuthorizer.TAG, "155 authorize appKey:" + appKey);
      
      owner2.tmallAccount.authorize(appKey, extras, super.tmallCallback);
    }
    else
    {
      LogUtils.d(AccountAuthorizer.TAG, "yunos authorize appKey:" + appKey);
      
      owner2.yunosAccount.authorize(appKey, extras, super.yunosCallback);
    }
  }
}
