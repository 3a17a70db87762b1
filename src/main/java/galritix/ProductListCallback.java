/*
 * Converts the Taobao client's asynchronous reply to a product listing request into
 * ProductListListener events. Each reply is cast to the product list response and sent to
 * handleResult on success or handleFailure on error; the accessor serves only the expiry check.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.top.TopServiceAccessor.ProductListListener;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DegGameStoreViProductListResponse;

public class ProductListCallback implements TaobaoCallback {
    final ProductListListener listener;
    final TopServiceAccessor accessor;

    public ProductListCallback(TopServiceAccessor accessor, ProductListListener listener) {
        this.accessor = accessor;
        this.listener = listener;
    }

    public void handleResult(DegGameStoreViProductListResponse result) {
        // Forwards the product collection from the response.
        this.listener.onProductList(result.getProducts());
    }

   public void handleFailure(DegGameStoreViProductListResponse result, String throwableString) {
        // No response means only throwableString is reported, under code -1; a response whose
        // error code passes checkExpireCode triggers onAuthExpire, and other errors reach onError
        // with sub-code and sub-message.
        if (result != null) {
            String errorCode = result.getErrorCode();
            if (TopServiceAccessor.checkExpireCode(accessor, errorCode))
                this.listener.onAuthExpire();
            else
                this.listener.onError(result.getSubCode(), result.getSubMsg());
        } else
            this.listener.onError("-1", throwableString);
    }

    @Override
    public void onError(TaobaoResponse response, String throwableString) {
        handleFailure((DegGameStoreViProductListResponse) response, throwableString);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        handleResult((DegGameStoreViProductListResponse) response);
    }
}
