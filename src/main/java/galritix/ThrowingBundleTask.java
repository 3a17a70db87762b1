/*
 * Placeholder callable that throws IllegalStateException whenever it is called. AuthorizeTask
 * hands it to FutureTask but overrides run, so it is not invoked there.
 */
package galritix;

import android.os.Bundle;

import java.util.concurrent.Callable;

class ThrowingBundleTask implements Callable
{
  final AccountAuthorizer owner;
  
  ThrowingBundleTask(AccountAuthorizer authorizer)
  {
    this.owner = authorizer;
  }
  
  public Bundle getResult()
  {
    throw new IllegalStateException("this should never be called");
  }
  
  public Object call()
  {
    return getResult();
  }
}
