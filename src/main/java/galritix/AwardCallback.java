/*
 * Receives the outcome of a lucky draw and forwards it to an IReceiveAwardResultListener. A lucky
 * draw whose award has group code 2 first starts a delivery-address lookup, and AddressCallback
 * then finishes the report. Any other result is reported at once with a final argument of 1.
 * Authorization expiry maps to error -2209, and other error codes are converted to numeric codes.
 */
package galritix;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners.Award;
import com.de.aligame.core.api.Listeners.IReceiveAwardResultListener;
import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.LuckyDrawCallback;
import com.taobao.api.response.DeActivityLuckydrawResponse;

class AwardCallback implements LuckyDrawCallback {
    final LotteryManager manager;
    final IReceiveAwardResultListener listener;

    AwardCallback(LotteryManager lotteryManager, IReceiveAwardResultListener resultListener) {
        manager = lotteryManager;
        listener = resultListener;
    }

    @Override
    public void onLuckyDrawResult(DeActivityLuckydrawResponse deActivityLuckydrawResponse) {
        if (listener != null) {
            // Award is null when the response carries no award object, and that null is passed on
            // to the listener.
            Award award = deActivityLuckydrawResponse.getAwardVO() == null ? null : new Award(deActivityLuckydrawResponse.getAwardVO());
            // All three conditions must hold, so a lucky draw with group code 1, or an unlucky one
            // with group code 2, is reported directly.
            if (deActivityLuckydrawResponse.getIsLucky() && deActivityLuckydrawResponse.getAwardVO() != null && deActivityLuckydrawResponse.getAwardVO().getGroupCode().longValue() == 2) {
                // The lookup is asynchronous, so onResult for this draw comes later from
                // AddressCallback.
                TopServiceAccessor.getInstance().getUserAddrList(new AddressCallback(this, award, deActivityLuckydrawResponse));
            } else {
                listener.onResult(award, deActivityLuckydrawResponse.getAccessAmount(),
                    deActivityLuckydrawResponse.getIsLucky(), deActivityLuckydrawResponse.getTotalAmount(), 1);
            }
        }
    }

    @Override
    public void onAuthExpire() {
        if (listener != null) {
            listener.onError(-2209, AliBaseError.getErrMsg(-2209));
        }
    }

    @Override
    public void onError(String code, String message) {
        if (listener != null) {
            listener.onError(McConstants.BaodianRespCode.convertMcErrCode(code), message);
        }
    }
}
