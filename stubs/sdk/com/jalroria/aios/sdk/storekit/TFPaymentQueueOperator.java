// Stand-in for the TF ("tongfang") store SDK: TFPaymentQueueOperator, what a notification from
// TFPaymentQueue to its observers is about.
package com.jalroria.aios.sdk.storekit;

public enum TFPaymentQueueOperator {
    update, remove, resotre, history
}
