/*
 * Turns the Taobao client's asynchronous reply to a license activation into
 * LicenseActivateListener calls. onSuccess casts the response and hands it to handleResult;
 * onError does the same for handleFailure, which uses the stored accessor only to test for an
 * expired session.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.LicenseActivateListener;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DegGameStoreViLicenseActivateResponse;

public class LicenseActivateCallback implements TaobaoCallback {
    final LicenseActivateListener listener;
    final TopServiceAccessor accessor;

    public LicenseActivateCallback(TopServiceAccessor accessor, LicenseActivateListener listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(DegGameStoreViLicenseActivateResponse result) {
        // The listener receives the whole activation response and reads what it needs itself.
        listener.onLicenseActivated(result);
    }

    public void handleFailure(DegGameStoreViLicenseActivateResponse result, String throwableString) {
        // With a response, a code that checkExpireCode accepts fires onAuthExpire and any other
        // fires onError with sub-code and sub-message; without one, onError gets -1 and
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
        handleFailure((DegGameStoreViLicenseActivateResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((DegGameStoreViLicenseActivateResponse) response);
    }
}
