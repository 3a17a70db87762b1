/*
 * Feeds the Taobao client's asynchronous reply to a consume-promotion query into a
 * PromotionCallback listener. The generic response is cast to the promotion response type, then
 * handleResult forwards the order on success while handleFailure sorts errors into session expiry
 * or plain failure.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.PromotionCallback;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianChageConsumePromotionGetResponse;

public class ConsumePromotionGetCallback implements TaobaoCallback {
    final PromotionCallback listener;
    final TopServiceAccessor accessor;

    public ConsumePromotionGetCallback(TopServiceAccessor accessor, PromotionCallback listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(BaodianChageConsumePromotionGetResponse result) {
        // The listener receives the coin consume order from the response; nothing else is read.
        listener.onPromotionReceived(result.getCoinConsumeOrder());
    }

    public void handleFailure(BaodianChageConsumePromotionGetResponse result, String throwableString) {
        // For a present response the top-level error code is tested with checkExpireCode, but the
        // sub-code and sub-message are what onError reports; a missing response falls back to -1
        // and throwableString.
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
        handleFailure((BaodianChageConsumePromotionGetResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        // A response of any other type makes this cast throw ClassCastException.
        handleResult((BaodianChageConsumePromotionGetResponse) response);
    }
}
