// Stand-in for the TF ("tongfang") store SDK: TFPayment, a request to buy a quantity of one
// product. Serializable, because TFPaymentQueue hands it to PurchaseActivity in an Intent.
package com.jalroria.aios.sdk.storekit;

import com.jalroria.aios.sdk.storekit.mode.TFProduct;

import java.io.Serializable;

public class TFPayment implements Serializable {

    private final int quantity;
    private final TFProduct product;

    public TFPayment(int quantity, TFProduct product) {
        this.quantity = quantity;
        this.product = product;
    }

    public int getQuantity() {
        return quantity;
    }

    public TFProduct getProduct() {
        return product;
    }
}
