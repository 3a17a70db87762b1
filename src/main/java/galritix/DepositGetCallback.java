/*
 * Passes the Taobao client's asynchronous reply to a user-deposit query on to a
 * UserDepositCallback listener. Both overridden callbacks cast the response to the deposit
 * response and delegate, success to handleResult and error to handleFailure.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.UserDepositCallback;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianDepositNewGetResponse;

public class DepositGetCallback implements TaobaoCallback {
    final UserDepositCallback listener;
    final TopServiceAccessor accessor;


    public DepositGetCallback(TopServiceAccessor accessor, UserDepositCallback listener) {
        this.accessor = accessor;
        this.listener = listener;
    }


    public void handleResult(BaodianDepositNewGetResponse result) {
        // Forwards the response's result value, without checking it, to onUserDeposit.
        listener.onUserDeposit(result.getResult());
    }

    public void handleFailure(BaodianDepositNewGetResponse result, String throwableString) {
        // Same three-way split as the other callbacks here: a null response goes to onError with
        // -1, an expired session per checkExpireCode to onAuthExpire, anything else to onError
        // with sub-code and sub-message.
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
        handleFailure((BaodianDepositNewGetResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((BaodianDepositNewGetResponse) response);
    }
}
