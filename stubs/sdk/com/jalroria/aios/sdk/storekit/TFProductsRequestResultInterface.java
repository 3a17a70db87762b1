// Stand-in for the TF ("tongfang") store SDK: TFProductsRequestResultInterface, the answer to a
// TFProductsRequest, and the failure of a restore.
package com.jalroria.aios.sdk.storekit;

import java.util.Queue;

public interface TFProductsRequestResultInterface {

    void DidReciveResponse(TFProductsRequest request, TFProductsResponse response);

    void RestoreCompletedTransactionsFailedWithError(Queue<TFPaymentTransaction> queue, Error error);
}
