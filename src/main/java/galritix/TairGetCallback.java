/*
 * Answers a Taobao value lookup for one key on a ValueQueryCallback listener. The key given at
 * construction is paired with the value taken from the response's result string; onSuccess and
 * onError cast the reply and route it to handleResult or handleFailure.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.ValueQueryCallback;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianTopserviceGetvfromtairResponse;

public class TairGetCallback implements TaobaoCallback {
    final ValueQueryCallback listener;
    final TopServiceAccessor accessor;
    final String key;

    public TairGetCallback(TopServiceAccessor accessor, ValueQueryCallback listener, String key) {
        this.accessor = accessor;
        this.listener = listener;
        this.key = key;
    }

    /**
     * A five-character result such as xabcx is reported as abc; a result of two characters or
     * fewer becomes an empty string, which keeps substring from being called with its end before
     * its start.
     */
    public void handleResult(BaodianTopserviceGetvfromtairResponse result) {
        String value = result.getResult();
        // A successful reply with no result string is still reported as an error with code -1, the
        // same code handleFailure uses for a missing response.
        if (value == null) {
            listener.onError("-1", "result is null");
        } else {
            // the stored value comes wrapped in one character on each side
            if (value.length() <= 2)
                listener.onValueQueried(key, "");
            else
                listener.onValueQueried(key, value.substring(1, value.length() - 1));
        }
    }

    public void handleFailure(BaodianTopserviceGetvfromtairResponse result, String throwableString) {
        // A null response gives -1 with throwableString; otherwise checkExpireCode decides between
        // onAuthExpire and onError with sub-code and sub-message.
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
        handleFailure((BaodianTopserviceGetvfromtairResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((BaodianTopserviceGetvfromtairResponse) response);
    }
}
