package com.branelia.pay;

/**
 * The result of a purchase, told to the shop screen (TVGoodListActivity) by the pay flow that ran
 * it: a BuyVipEvent from the QR pay page (after the server's push 14) or from a channel's store kit.
 * payStatus 1 = paid; any other value = not paid.
 */
public interface PayResultListener {
    void onPayResult(int payStatus);
}
