/*
 * Singleton entry point for payments. startPay weighs brand exemption, network state, service
 * availability and login state to pick one of three paths. It reports pay-ready, asks for login,
 * or starts a login and waits for the answer through the auth listener registered for
 * "prepare_pay". The other methods launch QR or consume activities with adapters that wrap the
 * caller's callback, or request consume tokens from TopServiceAccessor.
 */
package galritix;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.de.aligame.core.ui.common.QRPaymentActivity;

public class PaymentManager {
	static final String TAG = PaymentManager.class.getSimpleName();

	public static boolean enabled = false;

	/**
	 * Holds the listener of the attempt that is waiting on login; a later waiting attempt replaces
	 * it.
	 */
	PayListener payListener = null;
	private Listeners.IAuthListener authListener;

	private static PaymentManager instance = null;

	private PaymentManager() {
		this.authListener = new PayAuthListener(this);
	}

	public static PaymentManager getInstance() {
		if (instance == null) {
			synchronized (PaymentManager.class) {
				if (instance == null) {
					instance = new PaymentManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The login state is recorded in PayStateStore before answering, so the store matches what the
	 * listener was told.
	 */
	final void dispatchPayState(PayListener payListener2) {
		PayListener startPayListener = payListener2;
		boolean loggedIn = SessionManager.getInstance().isLoggedIn();
		PayStateStore.setLoggedIn(loggedIn);
		if (loggedIn) {
			startPayListener.onPayReady();
		} else {
			startPayListener.onLoginRequired();
		}
	}

	public void startPay(PayListener startPayListener) {
		// This check comes first because every branch below reports to the listener.
		if (startPayListener == null) {
			throw new NullPointerException("startPayListener callback cannot be null");
		}

		// exempt devices skip the network and login checks
		if (BrandChecker.isLoginExempt()) {
			dispatchPayState(startPayListener);
			return;
		}

		boolean serviceOK = SessionManager.getInstance().isServiceAvailable();
		boolean loggedIn = SessionManager.getInstance().isLoggedIn();
		// When network and service are usable, a logged-out user triggers a login request, and the
		// answer comes later through authListener. Otherwise any current session is logged out and
		// login is required.
		if (NetworkChecker.isConnected(McConfig.getGlobalContext()) && NetworkChecker.isAvailable(McConfig.getGlobalContext())
				&& serviceOK) {
			if (!loggedIn) {
				this.payListener = startPayListener;
				EventRegistry.register("prepare_pay", this.authListener, true);
				SessionManager.getInstance().requestLogin(-9996);
			} else {
				dispatchPayState(startPayListener);
			}
		} else {
			if (loggedIn) {
				LogoutManager.getInstance().logout("");
				loggedIn = false;
			}
			PayStateStore.setLoggedIn(loggedIn);
			startPayListener.onLoginRequired();
		}
	}

	public void startQrPayment(String params, QrPaymentCallback callback) {
		QRPaymentActivity.launch(McConfig.getGlobalContext(), params, new QrPaymentAdapter(this, callback));
	}

	public void startQrPaymentWithId(String appId, String params, QrPaymentCallback callback) {
		QRPaymentActivity.launchWithId(McConfig.getGlobalContext(), appId, params, new QrPaymentWithIdAdapter(this, callback));
	}

	public void startConsume(String params, String sign, String signType, String callbackUrl, QrPaymentCallback callback) {
		ConsumeActivity.launch(McConfig.getGlobalContext(), params, sign, signType, callbackUrl, new ConsumeResultAdapter(this, callback));
	}

	public void onDone() {
	}

	/**
	 * Both token methods pass identical arguments; only the wrapping callback differs,
	 * TokenRequestCallback here and TokenRefreshCallback in requestTokenRefresh.
	 */
	public void requestToken(ConsumeRequest consumeRequest, TokenCallback tokenCallback) {
		TopServiceAccessor.getInstance().getConsumeToken(
				consumeRequest.getAppKey(), 
				consumeRequest.getItemId(), 
				consumeRequest.getAmount(), 
				consumeRequest.getOrderId(),
				0,
				new TokenRequestCallback(this, tokenCallback));
	}

	public void requestTokenRefresh(ConsumeRequest consumeRequest, TokenCallback tokenCallback) {
		TopServiceAccessor.getInstance().getConsumeToken(
				consumeRequest.getAppKey(), 
				consumeRequest.getItemId(), 
				consumeRequest.getAmount(), 
				consumeRequest.getOrderId(),
				0,
				new TokenRefreshCallback(this, tokenCallback));
	}
}
