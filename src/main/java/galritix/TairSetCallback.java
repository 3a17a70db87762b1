/*
 * Reports the result of a Taobao request to store a key-value pair to a StoreValueCallback
 * listener. The key and value fixed at construction are echoed back on success; onSuccess and
 * onError cast the generic reply and hand it to handleResult or handleFailure.
 */
package galritix;

import android.text.TextUtils;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.StoreValueCallback;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianTopserviceSetvaluetotairResponse;

public class TairSetCallback implements TaobaoCallback {
    final StoreValueCallback listener;
    final TopServiceAccessor accessor;
    final String key;
    final String value;

    public TairSetCallback(TopServiceAccessor accessor, StoreValueCallback listener, String key, String value) {
        this.accessor = accessor;
        this.listener = listener;
        this.key = key;
        this.value = value;
    }

    public void handleResult(BaodianTopserviceSetvaluetotairResponse result) {
        // Success requires the result string to equal "true" exactly; null, "TRUE" or any other
        // text becomes onError with -2, which keeps a refused store apart from the -1 used when no
        // response arrives.
        if (TextUtils.equals("true", result.getResult()))
            listener.onValueStored(key, value);
        else
            listener.onError("-2", "set value to tair fail");
    }

    public void handleFailure(BaodianTopserviceSetvaluetotairResponse result, String throwableString) {
        // An expiry per checkExpireCode goes to onAuthExpire, other errors go to onError with
        // sub-code and sub-message, and a null response goes to onError with -1 and
        // throwableString.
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
        handleFailure((BaodianTopserviceSetvaluetotairResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((BaodianTopserviceSetvaluetotairResponse) response);
    }
}
