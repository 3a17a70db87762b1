/*
 * Discards every outcome of the consume call that ConsumePoller.queryConsumeOrder makes after a
 * successful payment. Success, auth expiry and errors all do nothing, so none of them reach the
 * handler or change the polling state.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.CoinConsumeOrder;

class NoOpConsumeCallback implements TopServiceAccessor.ConsumeCallback {
    final ConsumePoller outer;

    NoOpConsumeCallback(ConsumePoller outer) {
        this.outer = outer;
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.ConsumeCallback
    public void onConsumed(CoinConsumeOrder order) {
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.ConsumeCallback
    public void onAuthExpire() {
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.ConsumeCallback
    public void onError(String errorCode, String errorMessage) {
    }
}
