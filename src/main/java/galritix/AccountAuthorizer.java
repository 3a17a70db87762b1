/*
 * Singleton that sends authorization and login-state requests to a bound account service, using
 * the Tmall binder or the YunOS binder according to BrandChecker.isTmall(). init stores the
 * context and listener and checks the binding, while the binders themselves arrive through
 * setTmallAccount and setYunosAccount. Each request runs as an AuthorizeTask subclass on the pool
 * and finishes when the service answers one of the task's callback stubs. The result then reaches
 * its AuthorizeListener through sendResult and AuthorizeHandler on the "AccountThread" looper.
 */
package galritix;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.api.internal.util.LogUtils;
import com.yunos.account.callback.IAccountInformation;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AccountAuthorizer
{
	private static volatile AccountAuthorizer instance;

	public static final String TAG = AccountAuthorizer.class.getSimpleName();
	
	
	Context context;
	AccountServiceListener callback;
	/**
	 * Volatile because these fields are read on pool threads; while the brand's field is null,
	 * tasks answer -1004 and getLoginState returns -1.
	 */
	volatile IAccountInformation yunosAccount = null; // 云服务
	volatile com.tmalltv.account.callback.IAccountInformation tmallAccount = null; // 155授权服务

	private HandlerThread workerThread = new HandlerThread("AccountThread");
	Handler handler = null;

	private ThreadPoolExecutor executor;

	private AccountAuthorizer()
	{
		workerThread.start();
		handler = new AuthorizeHandler(this, workerThread.getLooper());

		executor = ThreadPools.createExecutor();
	}

	public static AccountAuthorizer getInstance()
	{
		if (instance == null)
		{
			synchronized (AccountAuthorizer.class)
			{
				if (instance == null)
				{
					instance = new AccountAuthorizer();
				}
			}
		}
		return instance;
	}

	/**
	 * Failure result for a request that got no answer from the service; copying "what" lets
	 * AuthorizeHandler route it. Example: a -1004 result for checkAuthorized (what 1001) carries
	 * no "status", so the listener gets onAuthorizeStatus(false).
	 */
	Bundle buildResultBundle(int authorizeMsg, Bundle otherValue)
	{
		Bundle event = new Bundle();
		event.putInt("authorize_msg", authorizeMsg);
		event.putString("authorize_code", null);
		if (otherValue != null)
		{
			event.putInt("what", otherValue.getInt("what"));
			event.putBundle("other", otherValue);
		}
		return event;
	}

	void sendResult(AuthorizeListener listener, Bundle data)
	{
		Message msg = handler.obtainMessage();
		msg.obj = listener;
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * @desc 确保服务已绑定
	 */
	private void ensureServiceBound()
	{
		// The existing connection is reported at once only when the brand's service is in the
		// running list and its binder is set; otherwise a ServiceBindTask runs on a new thread.
		if (BrandChecker.isTmall()) // 155
		{
			if (isServiceRunning() && tmallAccount != null)
			{ // run and connected, return directly
				if (callback != null)
				{
					callback.onServiceConnected(tmallAccount.asBinder(), 1);
				}
				return;
			}
		}
		else // 云
		{
			if (isServiceRunning() && yunosAccount != null)
			{ // run and connected, return directly
				if (callback != null)
				{
					callback.onServiceConnected(yunosAccount.asBinder(),1);
				}
				return;
			}
		}
		// bind if not run or not connected
		Thread bgTask = new Thread(new ServiceBindTask(this));
		bgTask.start();
	}

	private boolean isServiceRunning()
	{
		ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService("activity");
		// Only the first 20 running services are examined, and the context stored by init must
		// already be set.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(20);

		Iterator<ActivityManager.RunningServiceInfo> i = services.iterator();
		while (i.hasNext())
		{
			ActivityManager.RunningServiceInfo runningServiceInfo = (ActivityManager.RunningServiceInfo) i.next();
			if (BrandChecker.isTmall()) // 并不确定正在运行的服务是不是自己
			{
				if ("com.tmall.account.gamebox.authorize.AuthorizeService".equals(runningServiceInfo.service.getClassName()))
				{
					return true;
				}
			}
			else
			{
				if ("com.yunos.account.gamebox.authorize.AuthorizeService".equals(runningServiceInfo.service.getClassName()))
				{
					return true;
				}
			}
		}
		return false;
	}

	public void init(Context context, AccountServiceListener callback)
	{
		this.context = context;
		this.callback = callback;

		ensureServiceBound();
	}

	public void setTmallAccount(com.tmalltv.account.callback.IAccountInformation account)
	{
		this.tmallAccount = account;
	}

	public void setYunosAccount(IAccountInformation account)
	{
		this.yunosAccount = account;
	}

	public void onDisconnect()
	{
	}


	/**
	 * 检查是否授权
	 * 
	 * @param appKey
	 * @param listener
	 */
	public void checkAuthorized(String appKey, AuthorizeListener listener)
	{
		// Null and empty keys are rejected on the calling thread, before anything is queued.
		if (TextUtils.isEmpty(appKey))
		{
			throw new IllegalArgumentException("Appkey is null");
		}

		Bundle extra = new Bundle();
		extra.putInt("what", 1001);

		executor.submit(new AuthorizedCheckTask(this, listener, extra, appKey));
	}

	public void getAuthorizeCode(String appKey, Bundle params, AuthorizeListener listener)
	{
		LogUtils.d(TAG, "getAuthorizeCode appKey:" + appKey);

		Bundle extra;
		if (params != null)
		{
			// The caller's own bundle gets what=1000 and also serves as args; when params is null,
			// the remote authorize call receives null extras.
			params.putInt("what", 1000);
			extra = params;
		}
		else
		{
			extra = new Bundle();
			extra.putInt("what", 1000);
		}
		executor.submit(new AuthorizeCodeTask(this, listener, extra, appKey, params));
	}

	/**
	 * Blocks the caller for up to five seconds, one caller at a time. Returns -1 on timeout or
	 * failure, just as LoginStateTask does when the brand's binder is missing.
	 */
	public synchronized int getLoginState()
	{
		FutureTask<Integer> future = new FutureTask<Integer>(new LoginStateTask(this));
		executor.submit(future);
		int result = -1;

		try
		{
			result = (Integer) future.get(5, TimeUnit.SECONDS);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public void reconnect()
	{
		ensureServiceBound();
	}

}
