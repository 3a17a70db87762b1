/*
 * Turns the Taobao client's asynchronous reply to an auth-code check into calls on an
 * AuthCheckCallback listener. onSuccess and onError cast the generic response and route it to
 * handleResult or handleFailure, each of which calls one listener method.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.AuthCheckCallback;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianAuthcodeCheckResponse;

public class AuthCodeCheckCallback implements TaobaoCallback {
    final AuthCheckCallback listener;
    final TopServiceAccessor accessor;

    public AuthCodeCheckCallback(TopServiceAccessor accessor, AuthCheckCallback listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(BaodianAuthcodeCheckResponse result) {
        // Forwards the body's success flag, error code and message unchanged, so a delivered reply
        // carrying a failed check still arrives through onCodeChecked.
        listener.onCodeChecked(result.getIsSuccess(), result.getsErrorCode(), result.getsMessage());
    }

    public void handleFailure(BaodianAuthcodeCheckResponse result, String throwableString) {
        // A null response gets code -1 with throwableString; otherwise checkExpireCode on the
        // top-level error code picks onAuthExpire, or else onError with the sub-code and
        // sub-message.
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
        handleFailure((BaodianAuthcodeCheckResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((BaodianAuthcodeCheckResponse) response);
    }
}
