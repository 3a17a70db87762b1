/*
 * Reports the outcome of a Taobao open-loan-service call to a LoanEnableCallback listener. A
 * successful reply carries a JSON string that handleResult decodes with Gson into an
 * EnableLoanResult, reducing it to a success flag and a numeric credit limit; error replies go
 * through handleFailure.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.LoanEnableCallback;
import com.google.gson.Gson;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.BaodianTopserviceOpenloanserviceResponse;

public class EnableLoanCallback implements TaobaoCallback {
    final LoanEnableCallback listener;
    final TopServiceAccessor accessor;

    public EnableLoanCallback(TopServiceAccessor accessor, LoanEnableCallback listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(BaodianTopserviceOpenloanserviceResponse result) {
        // The defaults hold when the result string is null, so the listener then gets success
        // false and credit limit 0.
        String resultString = result.getResult();
        boolean success = false;
        long creditLimit = 0;
        if (resultString != null) {
            LogUtils.i("TopServiceAccessor", "result string=" + resultString);
            Gson gson = new Gson();
            TopServiceAccessor.EnableLoanResult loanResult = gson.fromJson(resultString, TopServiceAccessor.EnableLoanResult.class);
            success = loanResult.getIsSuccess();
            String limit = loanResult.getCreditLimit();
            // The limit arrives as a string: "500" becomes 500L, a missing limit leaves 0, and a
            // non-numeric one makes Long.valueOf throw NumberFormatException.
            if (limit != null)
                creditLimit = Long.valueOf(limit);
        }
        listener.onLoanEnabled(success, creditLimit);
    }

    public void handleFailure(BaodianTopserviceOpenloanserviceResponse result, String throwableString) {
        // A null response is reported as -1 with throwableString; otherwise an expired session per
        // checkExpireCode fires onAuthExpire, and any other error fires onError with sub-code and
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
        handleFailure((BaodianTopserviceOpenloanserviceResponse)response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((BaodianTopserviceOpenloanserviceResponse)response);
    }
}
