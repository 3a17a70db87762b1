/*
 * Delivers the Taobao client's asynchronous reply to a game-gift query to a GiftRecordsCallback
 * listener. The generic response is cast to the gift query response, then handleResult hands over
 * the records or handleFailure classifies the error.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.GiftRecordsCallback;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DegUserGamegiftQueryResponse;

public class GiftQueryCallback implements TaobaoCallback {
    final GiftRecordsCallback listener;
    final TopServiceAccessor accessor;

    public GiftQueryCallback(TopServiceAccessor accessor, GiftRecordsCallback listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(DegUserGamegiftQueryResponse result) {
        // Only the records collection is taken from the response.
        listener.onGiftRecords(result.getRecords());
    }

    public void handleFailure(DegUserGamegiftQueryResponse result, String throwableString) {
        // A missing response leaves only throwableString, sent with code -1; for a present one,
        // checkExpireCode on the top-level error code selects onAuthExpire, otherwise onError
        // carries the sub-code and sub-message.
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
        handleFailure((DegUserGamegiftQueryResponse)response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((DegUserGamegiftQueryResponse) response);
    }
}
