/*
 * Base class for one asynchronous account request. run checks that the brand's binder is set, then
 * calls execute. The result bundle is set either by a callback stub when the service answers or
 * directly here on failure. done then forwards it to the listener through
 * AccountAuthorizer.sendResult.
 */
package galritix;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

abstract class AuthorizeTask extends FutureTask<Bundle>
{
  final AccountAuthorizer owner;
  final AuthorizeListener listener;
  private final Bundle args;
  final AccountCallbackStub yunosCallback;
  final TmallCallbackStub tmallCallback;
  
  public AuthorizeTask(AccountAuthorizer authorizer, AuthorizeListener authorizerListener, Bundle authorizerBundle)
  {
    // This callable is never run, because run is overridden and does not call super.run; it only
    // satisfies the FutureTask constructor.
    super(new ThrowingBundleTask(authorizer));
    this.owner = authorizer;
    this.listener = authorizerListener;
    this.args = authorizerBundle;
    this.yunosCallback = new AccountCallbackStub(this);
    this.tmallCallback = new TmallCallbackStub(this);
  }
  
  protected void done()
  {
    if (owner.handler != null) {
      try
      {
        Bundle result = (Bundle)get();
        owner.sendResult(listener, result);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      catch (ExecutionException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public void run()
  {
    if (BrandChecker.isTmall())
    {
      if (owner.tmallAccount == null)
      {
        Bundle failure = owner.buildResultBundle(-1004, args);
        set(failure);
        return;
      }
    }
    else if (owner.yunosAccount == null)
    {
      Bundle failure = owner.buildResultBundle(-1004, args);
      set(failure);
      return;
    }
    try
    {
      // On success the task stays incomplete until the service calls a stub; a RemoteException
      // instead ends it at once with -1008.
      execute();
    }
    catch (RemoteException e)
    {
      Bundle failure = owner.buildResultBundle(-1008, args);
      set(failure);
      
      e.printStackTrace();
    }
  }
  
  public abstract void execute()
    throws RemoteException;
}
