/*
 * Maps the Taobao client's asynchronous reply to a delivery-address confirmation onto an
 * AddrCheckCallback listener. Replies are cast to the confirmation response and routed to
 * handleResult or handleFailure, and the accessor is consulted only to spot an expired session.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.AddrCheckCallback;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DeActivityDeliveryAddrConfirmResponse;

public class DeliveryAddrConfirmCallback implements TaobaoCallback {
    final AddrCheckCallback listener;
    final TopServiceAccessor accessor;

    public DeliveryAddrConfirmCallback(TopServiceAccessor accessor, AddrCheckCallback listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(DeActivityDeliveryAddrConfirmResponse result) {
        // Reaches through the nested update-delivery-address object and forwards only its
        // update-address value to onChecked.
        listener.onChecked(result.getUpdateDeliveryAddressVo().getUpdateAddress());
    }

    public void handleFailure(DeActivityDeliveryAddrConfirmResponse result, String throwableString) {
        // A null response leaves only the throwable text, reported under code -1; otherwise expiry
        // per checkExpireCode goes to onAuthExpire, and other errors to onError with sub-code and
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
        handleFailure((DeActivityDeliveryAddrConfirmResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((DeActivityDeliveryAddrConfirmResponse) response);
    }
}
