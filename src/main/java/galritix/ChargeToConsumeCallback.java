/*
 * Converts the Taobao client's asynchronous reply to a charge-to-consume request into
 * ChargeCallback events. onSuccess passes the cast response to handleResult and onError to
 * handleFailure; the accessor is held only for checkExpireCode.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.ChargeCallback;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianChargeChargetoconsumeResponse;

public class ChargeToConsumeCallback implements TaobaoCallback {
    final ChargeCallback listener;
    final TopServiceAccessor accessor;

    public ChargeToConsumeCallback(TopServiceAccessor accessor, ChargeCallback listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(BaodianChargeChargetoconsumeResponse result) {
        // Only the coin charge order is taken from the response and handed to onCharged.
        listener.onCharged(result.getCoinChargeOrder());
    }

    public void handleFailure(BaodianChargeChargetoconsumeResponse result, String throwableString) {
        // Three outcomes: no response gives onError with -1 and throwableString, an error code
        // accepted by checkExpireCode gives onAuthExpire, and any other error gives onError with
        // the response's sub-code and sub-message.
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
        // Casting null succeeds, so a failure with no response reaches the -1 branch of
        // handleFailure.
        handleFailure((BaodianChargeChargetoconsumeResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((BaodianChargeChargetoconsumeResponse) response);
    }
}
