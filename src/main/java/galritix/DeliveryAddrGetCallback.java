/*
 * Routes the Taobao client's asynchronous reply to a delivery-address lookup into an
 * AddrListCallback listener. onSuccess and onError narrow the generic response by cast and call
 * handleResult or handleFailure, which between them fire one listener method per reply.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.AddrListCallback;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DeActivityDeliveryAddrGetResponse;

public class DeliveryAddrGetCallback implements TaobaoCallback {
    final AddrListCallback listener;
    final TopServiceAccessor accessor;

    public DeliveryAddrGetCallback(TopServiceAccessor accessor, AddrListCallback listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(DeActivityDeliveryAddrGetResponse result) {
        // Forwards the list of delivery-address objects as the response holds it.
        listener.onAddrList(result.getDeliveryAddressVoList());
    }

    public void handleFailure(DeActivityDeliveryAddrGetResponse result, String throwableString) {
        // checkExpireCode sees the top-level error code with the accessor; a match becomes
        // onAuthExpire, otherwise the sub-code and sub-message go to onError, and a null response
        // is reported as -1 with throwableString.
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
        handleFailure((DeActivityDeliveryAddrGetResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((DeActivityDeliveryAddrGetResponse) response);
    }
}
