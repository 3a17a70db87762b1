/*
 * Sends requests to the TOP gateway through one shared client and hands the results back on the
 * Android main thread. Each request method builds one request type, fills it from its arguments
 * and from device and config helpers, and passes it with a wrapper around the caller's callback to
 * executeRequest or executeRequestDirect. Those stamp the request time, log its text parameters
 * and run it asynchronously, with executeRequest alone attaching a logged-in user's session.
 * Results pass through TopCallbackAdapter, which turns unsuccessful responses into errors and
 * posts a SuccessDispatch or ErrorDispatch runnable to the main handler. init must run before any
 * request, since it creates both the client and that handler.
 */
package com.de.aligame.core.tv.top;

import galritix.TimestampProvider;
import galritix.LogoutManager;
import galritix.PrecreateCallbackWrapper;
import galritix.AppInfoCallbackWrapper;
import galritix.GiftButtonListener;
import galritix.OrderQueryCallbackWrapper;
import galritix.UserInfoCallback;
import galritix.UserClassCallback;
import galritix.VisitorLoginPositiveListener;
import galritix.AuthCodeCheckCallback;
import galritix.DepositGetCallback;
import galritix.EnableLoanCallback;
import galritix.LoanCancelCallbackWrapper;
import galritix.DeliveryAddrGetCallback;
import galritix.DeliveryAddrConfirmCallback;
import galritix.ConsumePromotionGetCallback;
import galritix.ProductListCallbackWrapper;
import galritix.LicenseActivateCallbackWrapper;
import galritix.ChargeToConsumeCallback;
import galritix.BillingPurchaseCallback;
import galritix.BillingPurchasePayCallback;
import galritix.GiftQueryCallback;
import galritix.GiftRecordMarkCallback;
import galritix.TairGetCallback;
import galritix.TairSetCallback;
import galritix.RankTab4Listener;
import galritix.RankListCallback;
import galritix.RankAdapter;
import galritix.LuckyDrawCallbackWrapper;
import galritix.SeriesItemClickListener;
import galritix.SeriesDetailCallback;
import galritix.ClientConfigManager;
import galritix.BrandChecker;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.bz.report.ReportConstant;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.googlecode.openbeans.BeanInfo;
import com.googlecode.openbeans.Introspector;
import com.googlecode.openbeans.PropertyDescriptor;
import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoClient;
import com.taobao.api.TaobaoRequest;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.request.BaodianAuthcodeCheckRequest;
import com.taobao.api.request.BaodianAuthcodeSendRequest;
import com.taobao.api.request.BaodianChageConsumePromotionGetRequest;
import com.taobao.api.request.BaodianChargeChargetoconsumeRequest;
import com.taobao.api.request.BaodianCommonConsumeRequest;
import com.taobao.api.request.BaodianConsumeresultGetRequest;
import com.taobao.api.request.BaodianConsumetokenGetRequest;
import com.taobao.api.request.BaodianDepositWithSdkVersionGetRequest;
import com.taobao.api.request.BaodianLoanCancelRequest;
import com.taobao.api.request.BaodianTopserviceCheckauthcodeRequest;
import com.taobao.api.request.BaodianTopserviceGetvfromtairRequest;
import com.taobao.api.request.BaodianTopserviceOpenloanserviceRequest;
import com.taobao.api.request.BaodianTopserviceSendloadauthcodeRequest;
import com.taobao.api.request.BaodianTopserviceSetvaluetotairRequest;
import com.taobao.api.request.DeActivityDeliveryAddrConfirmRequest;
import com.taobao.api.request.DeActivityDeliveryAddrGetRequest;
import com.taobao.api.request.DeActivityInfoGetRequest;
import com.taobao.api.request.DeActivityLuckydrawRequest;
import com.taobao.api.request.DeActivitySecuritytokenApplyRequest;
import com.taobao.api.request.DegGameStoreViBillingPurchasePayRequest;
import com.taobao.api.request.DegGameStoreViBillingPurchaseRequest;
import com.taobao.api.request.DegGameStoreViLicenseActivateRequest;
import com.taobao.api.request.DegGameStoreViProductListRequest;
import com.taobao.api.request.DegGamegiftRecordMarkRequest;
import com.taobao.api.request.DegGatewayDataReportRequest;
import com.taobao.api.request.DegUserGamegiftQueryRequest;
import com.taobao.api.request.TvpayAppinfoGetRequest2;
import com.taobao.api.request.TvpayOrderPrecreateRequest;
import com.taobao.api.request.TvpayOrderQueryRequest;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TopServiceAccessor {
	private static final String TAG = "TopServiceAccessor";

	/**
	 * Runnable posted to the main handler that hands a successful response to the adapter's
	 * wrapped callback; only onSuccess creates it, after the response's isSuccess check passed.
	 */
	static class SuccessDispatch<T extends TaobaoResponse> implements Runnable {
		public SuccessDispatch(TopServiceAccessor accessor,
				TaobaoCallback<T> callback, T response) {
			this.accessor = accessor;
			this.callback = callback;
			this.response = response;
		}

		@Override
		public void run() {
			callback.onSuccess(this.response);
		}

		final TopServiceAccessor accessor;
		private T response;
		private TaobaoCallback<T> callback;
	}

	/**
	 * Runnable posted to the main handler that calls the wrapped callback's onError with the
	 * response and message; the response may be one that arrived but reported isSuccess false.
	 */
	static class ErrorDispatch<T extends TaobaoResponse> implements Runnable {

		public ErrorDispatch(TopServiceAccessor accessor,
				TaobaoCallback<T> callback, T response, String msg) {
			this.accessor = accessor;
			this.callback = callback;
			this.response = response;
			this.message = msg;
		}

		@Override
		public void run() {
			callback.onError(this.response, this.message);
		}

		final TopServiceAccessor accessor;
		private TaobaoCallback<T> callback;
		private T response;
		private String message;
	}

	// Posts TOP results back to the main thread
	static class TopCallbackAdapter<T extends TaobaoResponse> implements TaobaoCallback<T> {
		public TopCallbackAdapter(TopServiceAccessor accessor,
				TaobaoCallback<T> topCallback) {
			this.accessor = accessor;
			this.callback = topCallback;
		}

		final TopServiceAccessor accessor;

		/**
		 * Called by the client for failed calls; the message is logged and forwarded unchanged,
		 * together with whatever response the client supplied, to the wrapped callback on the main
		 * thread.
		 */
		@Override
		public void onError(final T response, final String msg) {
			LogUtils.d(TAG, "Top response msg: " + msg);
			this.accessor.postToMain(new ErrorDispatch<T>(this.accessor,
					this.callback, response, msg));
		}

		@Override
		public void onSuccess(final T response) {
			LogUtils.d(TAG, "Top response: " + response.getBody());
			// A response that arrived but reports failure goes down the error path with the fixed
			// message "TOP Error", so the wrapped callback's onSuccess only ever sees successful
			// responses.
			if (!response.isSuccess()) {
				this.accessor.postToMain(new ErrorDispatch<T>(this.accessor,
						this.callback, response, "TOP Error"));
				return;
			}

			this.accessor.postToMain(new SuccessDispatch<T>(this.accessor,
					this.callback, response));
		}

		private TaobaoCallback<T> callback;
	}

	private static TopServiceAccessor instance = null;

	/**
	 * Lazily creates the single shared accessor; synchronized so two threads calling it first
	 * still get one instance. The instance cannot send requests until init has set its client.
	 */
	public static synchronized TopServiceAccessor getInstance() {
		if (TopServiceAccessor.instance == null) {
			TopServiceAccessor.instance = new TopServiceAccessor();
		}
		return TopServiceAccessor.instance;
	}

	private TopServiceAccessor() {
	}

	/**
	 * Logs the API method name and text parameters as one line, for example method m with a=1 and
	 * b=2 gives "m: a=1, b=2"; pair order follows the map's key set.
	 */
	private <T extends TaobaoResponse> void logRequest(
			TaobaoRequest<T> topRequest) {
		Map<String, String> reqParam = topRequest.getTextParams();
		StringBuilder sb = new StringBuilder(topRequest.getApiMethodName()
				+ ": ");
		if (!reqParam.isEmpty()) {
			for (String key : reqParam.keySet()) {
				sb.append(key).append("=").append(reqParam.get(key)).append(", ");
			}
			// Cuts the trailing ", " left by the last pair; skipped for an empty map so the bare
			// "m: " is not cut.
			sb.setLength(sb.length() - 2);
		}
		LogUtils.d(TAG, sb.toString());
	}

	/**
	 * Common send path for most request methods: stamps the request time, logs it, and runs it
	 * asynchronously with results routed through TopCallbackAdapter to the main thread.
	 */
	private <T extends TaobaoResponse> void executeRequest(
			TaobaoRequest<T> request, TaobaoCallback<T> callback) {
		request.setTimestamp(TimestampProvider.getTimestamp());
		LogoutManager logoutManager = LogoutManager.getInstance();
		// A logged-in user's session is passed to the client with the request; otherwise the
		// request goes out without a session.
		if (logoutManager.isLoggedIn()) {
			final String userToken = logoutManager.getSession();
			this.logRequest(request);
			this.client.executeAsync(request, userToken,
					new TopCallbackAdapter<T>(this, callback));
		} else {
			this.logRequest(request);
			this.client.executeAsync(request, new TopCallbackAdapter<T>(this,
					callback));
		}
	}

	/**
	 * Delivers result runnables to the main looper. If init has not yet created the handler, or
	 * creating it threw, the runnable is not run and the caller's callback never fires.
	 */
	private void postToMain(Runnable runnable) {
		if (this.mainHandler != null) {
			this.mainHandler.post(runnable);
		}
	}

	/**
	 * Static bridge to the private isExpireCode so code holding an accessor can test an error code
	 * for authorization expiry.
	 */
	public static boolean checkExpireCode(TopServiceAccessor accessor,
                                          String mcode) {
		return accessor.isExpireCode(mcode);
		
	}

	/**
	 * 判断授权过期
	 */
	private boolean isExpireCode(String code) {
		// Only the codes "26" and "27" count as expiry; null or any other code returns false.
		if ("26".equals(code) || "27".equals(code)) {
			return true;
		}
		return false;
	}

	/**
	 * Like executeRequest but never attaches the user session, even when a user is logged in;
	 * queryPayResult and queryOrder use it.
	 */
	private <T extends TaobaoResponse> void executeRequestDirect(
			TaobaoRequest<T> request, TaobaoCallback<T> callback) {
		request.setTimestamp(TimestampProvider.getTimestamp());
		this.logRequest(request);
		this.client.executeAsync(request, new TopCallbackAdapter<T>(this,
				callback));
	}

	/**
	 * Copies a bean's readable String, Boolean and Long properties into a string map, skipping the
	 * class property. Types are matched by simple name, so primitive boolean or long getters are
	 * not copied; a null bean yields an empty map, and a null Boolean or Long value becomes the
	 * text "null".
	 */
	public Map<String, String> beanToMap(Object bean) {
		Map<String, String> map = new HashMap<String, String>();
		if (bean != null) {
			try {

				BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
				PropertyDescriptor[] propertyDescriptors = beanInfo
						.getPropertyDescriptors();
				for (PropertyDescriptor property : propertyDescriptors) {
					String key = property.getName();

					// 过滤class属性
					if (!key.equals("class")) {
						// 得到property对应的getter方法
						Method getter = property.getReadMethod();
						Log.d(TAG, getter.getReturnType().getSimpleName() + " " + String.class.getSimpleName());
						if (getter.getReturnType().getSimpleName().equals(String.class.getSimpleName())) {
							String value = (String) getter.invoke(bean);
							map.put(key, value);

						} else if (getter.getReturnType().getSimpleName().equals(Boolean.class.getSimpleName())) {
							Boolean value = (Boolean) getter.invoke(bean);
							map.put(key, value + "");

						} else if (getter.getReturnType().getSimpleName().equals(Long.class.getSimpleName())){
							Long value = (Long)getter.invoke(bean);
							map.put(key, value + "");
						}
					}
				}

			} catch (Exception e) {
				// Any failure from introspection or a getter ends the loop; the returned map still
				// holds the entries added before it.
				Log.d(TAG, "transBean2Map Error " + e);
			}
		}
		return map;
	}

	/**
	 * Sends amount, consume token and extra message in one charge-to-consume request; the outcome
	 * reaches the ChargeCallback through ChargeToConsumeCallback.
	 */
	public void chargeAndConsume(final long amount, String consumeToken,
                                 final String otherMsg,
			final ChargeCallback callback) {
		LogUtils.i(TAG, "chargeAndConsume");
		BaodianChargeChargetoconsumeRequest req = new BaodianChargeChargetoconsumeRequest();
		req.setAmount(amount);
		req.setConsumeToken(consumeToken);
		req.setOtherMsg(otherMsg);
		this.executeRequest(req, new ChargeToConsumeCallback(this, callback));
	}


	public void reportTrack(ReportConstant.ReportType type, String msg, final
	ReportTrackCallback
			callback) {
		LogUtils.i(TAG, "reportTrack");
		DegGatewayDataReportRequest req = new DegGatewayDataReportRequest();
		// Every report is sent with this fixed SDK type string.
		req.setSdkType("OsTvRelease");

		// The channel is only sent when BrandChecker has a non-empty one, so the field is left
		// unset rather than sent empty.
		if (!TextUtils.isEmpty(BrandChecker.getChannel())) {
			req.setChannel(BrandChecker.getChannel());
		}

		// The business type comes from the report type, and msg is sent unchanged as the JSON
		// payload.
		req.setBizType(type.getBizType());
		req.setJsonMsg(msg);

		this.executeRequest(req, new SeriesItemClickListener(this, callback));
	}

	/**
	 * The request carries no fields of its own; any user identity comes from the session
	 * executeRequest attaches.
	 */
	public void sendAuthCodeWithoutToken(final AuthCodeSendCallback
	callback)
{
		LogUtils.i(TAG, "sendAuthCode without token");
		this.executeRequest(
				new BaodianTopserviceSendloadauthcodeRequest(), new UserInfoCallback(this, callback));
	}

	/**
	 * Sends a loan cancel request with no fields of its own; results reach the callback through
	 * LoanCancelCallbackWrapper.
	 */
	public void sendLoanCancel(final LoanCancelCallback callback) {
		LogUtils.i(TAG, "sendLoanCancel");
		this.executeRequest(new BaodianLoanCancelRequest(),
				new LoanCancelCallbackWrapper(this, callback));
	}

	/**
	 * Identifies the app by device id, the global context's package name and the SDK version from
	 * McConstants.
	 */
	public void getConfigInfo(final AppInfoCallback callback) {
		LogUtils.i(TAG, "getConfigInfoNew");
		TvpayAppinfoGetRequest2 request = new TvpayAppinfoGetRequest2();
		request.setDeviceId(BrandChecker.getDeviceId());
		request.setFrom(McConfig.getGlobalContext().getPackageName());
		request.setClientVersion(McConstants.getVersion(false));
		this.executeRequest(request, new AppInfoCallbackWrapper(this, callback));
	}

	/**
	 * Fetches the user's delivery addresses; the request has no fields, so it relies on the
	 * attached session.
	 */
	public void getUserAddrList(final AddrListCallback callback) {
		LogUtils.i(TAG, "getUserAddrList");
		this.executeRequest(new DeActivityDeliveryAddrGetRequest(),
				new DeliveryAddrGetCallback(this, callback));
	}



	/**
	 * Requests loan service activation with no fields; the enabled flag and limit reach the
	 * callback through EnableLoanCallback.
	 */
	public void enableLoan(final LoanEnableCallback callback) {
		LogUtils.i(TAG, "enableLoan");
		this.executeRequest(new BaodianTopserviceOpenloanserviceRequest(),
				new EnableLoanCallback(this, callback));
	}

	/**
	 * Queries the user's game gift records filtered by a fixed status value.
	 */
	public void getGameGiftRecords(final GiftRecordsCallback callback) {
		DegUserGamegiftQueryRequest req = new DegUserGamegiftQueryRequest();
		req.setStatus(1L);
		this.executeRequest(req, new GiftQueryCallback(this, callback));
	}



	/**
	 * Requests the user's deposit with device model, device id and SDK version; the result reaches
	 * a UserDepositCallback through DepositGetCallback.
	 */
	public void queryUserInfo(final UserDepositCallback callback) {
		LogUtils.i(TAG, "queryUserInfoAsync");
		BaodianDepositWithSdkVersionGetRequest req = new
				BaodianDepositWithSdkVersionGetRequest();
		req.setDeviceModel(BrandChecker.getDeviceModel());
		req.setUuid(BrandChecker.getDeviceId());
		req.setSdkVersion(McConstants.getVersion(false));

		this.executeRequest(req, new DepositGetCallback(this, callback));
	}

	public void markGiftRecord(final Long recordId, final RecordMarkCallback
			callback) {
		DegGamegiftRecordMarkRequest req = new DegGamegiftRecordMarkRequest();
		req.setRecordId(recordId);
		// The external order id is the current time in milliseconds as text, e.g. 1500000000000
		// becomes "1500000000000", so two marks in the same millisecond share an id.
		req.setExtOrderId("" + System.currentTimeMillis());

		this.executeRequest(req, new GiftRecordMarkCallback(this, callback));

	}

	/**
	 * Builds a consume token request from the order id, amount widened from int to long, and
	 * title.
	 */
	@Deprecated
	public void getConsumeToken(final String orderId, final int amount,
			final String title, final String sogoParam, final int coinType,
			final TokenCallback callback) {
		LogUtils.i(TAG, "getConsumeToken");
		BaodianConsumetokenGetRequest request = new BaodianConsumetokenGetRequest();
		request.setAppOrderId(orderId);
		request.setAmount((long) amount);
		request.setTitle(title);
		// A null or empty sogoParam is sent as an empty notify URL rather than left unset.
		request.setNotifyUrl(TextUtils.isEmpty(sogoParam) ? "" : sogoParam);
		// The option is only set for a positive coinType; zero or a negative value leaves it
		// unset.
		if (coinType > 0) {
			request.setOption((long) coinType);
		}
		request.setSdkVer(BrandChecker.getSdkVersion());
		String cpAppKey = McConfig.getSubAppKey();
		// The sub app key wins when present; otherwise the app key from BrandChecker is sent.
		request.setCpAppKey(TextUtils.isEmpty(cpAppKey) ? BrandChecker.getAppKey() : cpAppKey);
		this.executeRequest(request, new SeriesDetailCallback(this, 
				callback));
	}

	/**
	 * The data string is sent unchanged with device id and package name; the result reaches the
	 * PrecreateCallback through PrecreateCallbackWrapper.
	 */
	public void precreateOrder(final String data, final int coinType,
			final String title, final String sogoParam, final int amount,
			final PrecreateCallback callback) {
		TvpayOrderPrecreateRequest request = new TvpayOrderPrecreateRequest();
		request.setData(data);
		request.setDeviceId(BrandChecker.getDeviceId());
		request.setFrom(McConfig.getGlobalContext().getPackageName());
		this.executeRequest(request, new PrecreateCallbackWrapper(this, callback));
	}

	public void getAwardResult(String eventKey, long sequenceId,
			String confirmKey, String srcChannel, String srcMarket,
			String userInfo, LuckyDrawCallback callback, String token) {
		LogUtils.i(TAG, "getAwardResult");
		DeActivityLuckydrawRequest request = new DeActivityLuckydrawRequest();
		request.setEventKey(eventKey);
		request.setSequenceId(sequenceId);
		request.setConfirmKey(confirmKey);
		request.setChannel(srcChannel);
		request.setMarket(srcMarket);
		// A null userInfo is sent as an empty behavior key.
		request.setBehaviorKey(userInfo != null ? userInfo : "");
		// srcChannel fills both the channel and the distribution channel fields, and token is sent
		// as the machine id.
		request.setDistribChannel(srcChannel);
		request.setUuid(BrandChecker.getUuid());
		request.setDeviceModel(BrandChecker.getDeviceModel());
		request.setMachineId(token);
		this.executeRequest(request, new LuckyDrawCallbackWrapper(this, callback));
	}

	/**
	 * Sends the given token in an auth code send request; the caller's callback is wrapped in
	 * UserClassCallback.
	 */
	public void sendAuthCode(final String token,
			final AuthCodeSendCallback callback) {
		LogUtils.i(TAG, "sendAuthCode");
		BaodianAuthcodeSendRequest request = new BaodianAuthcodeSendRequest();
		request.setToken(token);
		this.executeRequest(request, new UserClassCallback(this, callback));
	}

	public void checkAuthCodeWithoutToken(String mobile, final AuthCheckCallback
			callback) {
		LogUtils.i(TAG, "checkAuthCode without token");
		BaodianTopserviceCheckauthcodeRequest request = new
				BaodianTopserviceCheckauthcodeRequest();
		// The argument named mobile is what is sent as the auth code.
		request.setAuthCode(mobile);
		this.executeRequest(request, new VisitorLoginPositiveListener(this, callback));
	}

	/**
	 * Looks up the promotion for a consume token; the result reaches the PromotionCallback through
	 * ConsumePromotionGetCallback.
	 */
	public void getConsumePromotion(final String token, final PromotionCallback
			callback) {
		LogUtils.i(TAG, "getGetConsumePromotion");
		BaodianChageConsumePromotionGetRequest request = new BaodianChageConsumePromotionGetRequest();
		request.setConsumeToken(token);
		this.executeRequest(request, new ConsumePromotionGetCallback(this, callback));
	}

	/**
	 * Requests the purchasable product list for the given device id.
	 */
	public void getStoreProductList(String deviceId, ProductListCallback callback) {
		LogUtils.i(TAG, "getStoreProductList");
		DegGameStoreViProductListRequest request = new DegGameStoreViProductListRequest();
		request.setDevice(deviceId);
		this.executeRequest(request, new ProductListCallbackWrapper(this, callback));
	}

	/**
	 * Requests license activation for the given device id and passes the raw response on through
	 * LicenseActivateCallbackWrapper.
	 */
	public void getLicenseActivateResult(String deviceId,
			LicenseActivateCallback callback) {
		LogUtils.i(TAG, "getLicenseActivateResult");
		DegGameStoreViLicenseActivateRequest request = new DegGameStoreViLicenseActivateRequest();
		request.setDevice(deviceId);
		this.executeRequest(request, new LicenseActivateCallbackWrapper(this, callback));
	}

	public void queryLotteryAllowed(String eventKey,
			LotteryAllowedCallback callback) {
		LogUtils.i(TAG, "queryIfAllowShowLottery");
		DeActivitySecuritytokenApplyRequest request = new
				DeActivitySecuritytokenApplyRequest();
		// An empty or null eventKey leaves the field unset instead of sending an empty value.
		if (!TextUtils.isEmpty(eventKey)) {
			request.setEventKey(eventKey);
		}
		this.executeRequest(request,  new RankListCallback(this, callback));
	}

	public void getActivityInfo(String eventKey, final ActivityInfoCallback callback) {
		LogUtils.i(TAG, "getActivityInfo");
		DeActivityInfoGetRequest request = new DeActivityInfoGetRequest();
		// As in queryLotteryAllowed, an empty or null eventKey is not sent.
		if (!TextUtils.isEmpty(eventKey)) {
			request.setEventKey(eventKey);
		}
		this.executeRequest(request, new RankAdapter(this, callback));
	}

	public void queryPayResult(String token, final PayResultCallback callback) {
		LogUtils.i(TAG, "queryPayResult");
		BaodianConsumeresultGetRequest request = new BaodianConsumeresultGetRequest();
		request.setConsumeToken(token);
		// Uses the direct path, so the pay result query never carries the user session.
		this.executeRequestDirect(request, new GiftButtonListener(this, callback));
	}

	public void queryValueByKey(final String key, final ValueQueryCallback
			callback) {
		LogUtils.i(TAG, "queryValueByKey, key=\"" + key + "\"");
		BaodianTopserviceGetvfromtairRequest request = new BaodianTopserviceGetvfromtairRequest();
		request.setKey(key);
		// The key is given to the wrapper as well as the request, matching the key argument of
		// onValueQueried.
		this.executeRequest(request, new TairGetCallback(this, callback, key));
	}

	public void consumeCommon(String consumeToken, ConsumeType consumeType,
			String otherMsg, ConsumeCallback callback) {
		LogUtils.i(TAG, "consumeCommon");
		BaodianCommonConsumeRequest request = new BaodianCommonConsumeRequest();
		request.setConsumeToken(consumeToken);
		// consumeType is sent as its code and is also handed to the wrapper along with the
		// callback.
		request.setConsumeType(consumeType.getCode());
		request.setOtherMsg(otherMsg);
		this.executeRequest(request, new RankTab4Listener(this, consumeType,
				callback));
	}

	/**
	 * Sends device, product id, price and quantity exactly as given in one purchase request.
	 */
	public void purchase(String productId, Long price, Long quantity,
			String deviceId, PurchaseCallback callback) {
		LogUtils.i(TAG, "Purchase");
		DegGameStoreViBillingPurchaseRequest request = new DegGameStoreViBillingPurchaseRequest();
		request.setDevice(deviceId);
		request.setProductId(productId);
		request.setPrice(price);
		request.setQuantity(quantity);
		this.executeRequest(request, new BillingPurchaseCallback(this , callback));
	}

	public void checkUserAddrList(String addrId, String addrSeq,
			AddrCheckCallback callback) {
		LogUtils.i(TAG, "checkUserAddrList");
		DeActivityDeliveryAddrConfirmRequest request = new DeActivityDeliveryAddrConfirmRequest();
		// addrId is sent as the address sign and addrSeq as the serial number.
		request.setAddressSign(addrId);
		request.setSerialNumber(addrSeq);
		this.executeRequest(request, new DeliveryAddrConfirmCallback(this,
				callback));
	}

	public void storeValueByKey(final String key, final String value, final
	StoreValueCallback callback) {
		// The log line includes both the key and the value being stored.
		LogUtils.i(TAG, "storeValueByKey, key=\"" + key + "\", value=\"" +
				value + "\"");
		BaodianTopserviceSetvaluetotairRequest request = new BaodianTopserviceSetvaluetotairRequest();
		request.setKey(key);
		request.setValue(value);
		// Key and value also go to the wrapper, matching the arguments of onValueStored.
		this.executeRequest(request, new TairSetCallback(this, callback, key, value));
	}

	/**
	 * Sends the token and the entered auth code together; the result reaches the callback through
	 * AuthCodeCheckCallback.
	 */
	public void checkAuthCode(final String token, final String authcode,
			final AuthCheckCallback callback) {
		LogUtils.i(TAG, "checkAuthCode");
		BaodianAuthcodeCheckRequest request = new BaodianAuthcodeCheckRequest();
		request.setToken(token);
		request.setAuthcode(authcode);
		this.executeRequest(request, new AuthCodeCheckCallback(this, 
				callback));
	}

	public void purchasePay(String orderId, String deviceId,
			PurchasePayCallback callback) {
		LogUtils.i(TAG, "purchasePay");
		DegGameStoreViBillingPurchasePayRequest request = new DegGameStoreViBillingPurchasePayRequest();
		request.setDevice(deviceId);
		request.setOrderId(orderId);
		// The payment method and payment parameters are the same for every call; only device and
		// order id vary.
		request.setPayment("baodian");
		request.setPaymentParams("{'sdkVersion': 'ostv_1.0.3.4'}");
		this.executeRequest(request, new BillingPurchasePayCallback(this, 
				callback));
	}

	/**
	 * Must run before any request method: it sets up ClientConfigManager, the shared client and
	 * the main-thread handler.
	 */
	public void init(String gateway, String appkey, String appSecret) {
		ClientConfigManager.getInstance().init(gateway, appkey, appSecret);

		// Calling init again replaces the client used by later requests.
		this.client = new DefaultTaobaoClient(gateway, appkey, appSecret);

		try {
			// The handler binds to the main looper so every dispatch runs on the main thread; if
			// creation throws, the error is logged and the previous handler, null on the first
			// call, stays in place.
			this.mainHandler = new Handler(Looper.getMainLooper());
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}

	public void queryOrder(String orderId, String appName,
			String bizOrderId, String isTao, String outerOrderNo,
			OrderQueryCallback callback) {
		TvpayOrderQueryRequest request = new TvpayOrderQueryRequest();
		request.setDeviceId(BrandChecker.getDeviceId());
		request.setFrom(McConfig.getGlobalContext().getPackageName());
		request.setOrderNo(orderId);
		request.setOrderType(appName);
		request.setOutOrderNo(outerOrderNo);
		request.setBizOrderId(bizOrderId);
		// parseBoolean gives true only for "true" in any letter case; "yes", an empty string or
		// null give false.
		request.setIsTao(Boolean.parseBoolean(isTao));
		// Direct path: the order query never carries the user session.
		this.executeRequestDirect(request, new OrderQueryCallbackWrapper(this, 
				callback));
	}

	/**
	 * Set by init and read by postToMain; null until then.
	 */
	private Handler mainHandler;
	/**
	 * Shared client for all requests; null until init runs, so a request sent before init fails on
	 * this field.
	 */
	private TaobaoClient client;
}
