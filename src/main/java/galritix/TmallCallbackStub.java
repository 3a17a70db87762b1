/*
 * Receives the Tmall account service's replies and completes the owning AuthorizeTask with the
 * same bundle layout as AccountCallbackStub. A code reply becomes what 1000 with message, code and
 * extras; a status reply becomes what 1001 with the flag.
 */
package galritix;

import android.os.Bundle;

import com.tmalltv.account.callback.IAccountCallback$Stub;

class TmallCallbackStub extends IAccountCallback$Stub
{
	final AuthorizeTask outer;

	TmallCallbackStub(AuthorizeTask outer)
	{
		this.outer = outer;
	}

	@Override
	public void getAuthorizeCode(int authorizeMsg, String authorizeCode, Bundle other)
	{
		Bundle data = new Bundle();
		data.putInt("what", 1000);
		data.putInt("authorize_msg", authorizeMsg);
		data.putString("authorize_code", authorizeCode);
		data.putBundle("other", other);
		outer.set(data);
	}

	@Override
	public void getAuthorizeStatus(boolean authorizeStatus)
	{
		Bundle data = new Bundle();
		data.putInt("what", 1001);
		data.putBoolean("status", authorizeStatus);

		// Only the first set on a task takes effect; later replies are ignored.
		outer.set(data);
	}

}
