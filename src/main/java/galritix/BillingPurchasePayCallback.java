/*
 * Bridges the Taobao client's asynchronous reply to a purchase-pay call onto a PurchasePayCallback
 * listener. The overridden callbacks cast the generic response to the pay response and delegate to
 * handleResult or handleFailure, and the accessor is used only for the session-expiry check.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.PurchasePayCallback;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DegGameStoreViBillingPurchasePayResponse;

public class BillingPurchasePayCallback implements TaobaoCallback {
    final PurchasePayCallback listener;
    final TopServiceAccessor accessor;

    public BillingPurchasePayCallback(TopServiceAccessor accessor, PurchasePayCallback listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(DegGameStoreViBillingPurchasePayResponse result) {
        // Delivers the full pay response to the listener unchanged.
        listener.onPurchasePaid(result);
    }

    public void handleFailure(DegGameStoreViBillingPurchasePayResponse result, String throwableString) {
        // The null check comes first because a null response has no error code; the expiry test
        // then runs before the generic error, so an expired session reaches onAuthExpire instead
        // of onError.
        if (result != null) {
            String errorCode = result.getErrorCode();
            if (TopServiceAccessor.checkExpireCode(accessor, errorCode))
                listener.onAuthExpire();
            else
                listener.onError(result.getSubCode(), result.getSubMsg());
        } else
            listener.onError("-1", throwableString);
    }

    @Override
    public void onError(TaobaoResponse response, String throwableString) {
        handleFailure((DegGameStoreViBillingPurchasePayResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((DegGameStoreViBillingPurchasePayResponse) response);
    }
}
