/*
 * Relays the Taobao client's asynchronous reply to a loan cancellation onto a LoanCancelListener.
 * Replies are cast to the cancel response; successes go to handleResult and errors to
 * handleFailure, with one listener call per reply.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.LoanCancelListener;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianLoanCancelResponse;

public class LoanCancelCallback implements TaobaoCallback {
    final LoanCancelListener listener;
    final TopServiceAccessor accessor;

    public LoanCancelCallback(TopServiceAccessor accessor, LoanCancelListener listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(BaodianLoanCancelResponse result) {
        // The body's own success flag, error code and message are passed as they are, so a
        // cancellation the service refused still arrives through onLoanCancelled rather than
        // onError.
        listener.onLoanCancelled(result.getIsSuccess(), result.getsErrorCode(), result.getsMessage());
    }

    public void handleFailure(BaodianLoanCancelResponse result, String throwableString) {
        // A null response yields code -1 with throwableString; otherwise checkExpireCode on the
        // top-level error code picks onAuthExpire, and everything else goes to onError with
        // sub-code and sub-message.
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
        handleFailure((BaodianLoanCancelResponse)response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((BaodianLoanCancelResponse) response);
    }
}
