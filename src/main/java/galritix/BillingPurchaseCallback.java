/*
 * Relays the Taobao client's asynchronous reply to a billing purchase request onto a
 * PurchaseCallback listener. Each reply is cast to the purchase response type and sent to
 * handleResult on success or handleFailure on error.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.PurchaseCallback;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DegGameStoreViBillingPurchaseResponse;

public class BillingPurchaseCallback implements TaobaoCallback {
    final PurchaseCallback listener;
    final TopServiceAccessor accessor;

    public BillingPurchaseCallback(TopServiceAccessor accessor, PurchaseCallback listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(DegGameStoreViBillingPurchaseResponse result) {
        // Hands over the whole response object rather than picking fields, leaving its reading to
        // the listener.
        listener.onPurchased(result);
    }

    public void handleFailure(DegGameStoreViBillingPurchaseResponse result, String throwableString) {
        // Without a response object only the throwable text is available, reported as code -1;
        // with one, an error code that checkExpireCode accepts becomes onAuthExpire, and anything
        // else is passed on as sub-code and sub-message.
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
        handleFailure((DegGameStoreViBillingPurchaseResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((DegGameStoreViBillingPurchaseResponse) response);
    }
}
