/*
 * Forwards the Taobao client's asynchronous reply to a gift-record mark request to a
 * RecordMarkCallback listener. Successful replies go through handleResult and errors through
 * handleFailure, each after casting the generic response to the mark response type.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.RecordMarkCallback;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DegGamegiftRecordMarkResponse;

public class GiftRecordMarkCallback implements TaobaoCallback {
    final RecordMarkCallback listener;
    final TopServiceAccessor accessor;

    public GiftRecordMarkCallback(TopServiceAccessor accessor, RecordMarkCallback listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(DegGamegiftRecordMarkResponse result) {
        // Reports the response's marked value, the only field read here.
        listener.onRecordMarked(result.getMarked());
    }

    public void handleFailure(DegGamegiftRecordMarkResponse result, String throwableString) {
        // The expiry test runs before the generic error path, so an expired session reaches
        // onAuthExpire rather than onError; with no response at all the listener gets -1 and the
        // throwable text.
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
        handleFailure((DegGamegiftRecordMarkResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((DegGamegiftRecordMarkResponse) response);
    }
}
