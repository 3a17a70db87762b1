// Stand-in for the TF ("tongfang") store SDK: TFPaymentTransactionObserverInterface, what
// TFPaymentQueue tells an observer about transactions and rent periods.
package com.jalroria.aios.sdk.storekit;

import java.util.ArrayList;
import java.util.Queue;

public interface TFPaymentTransactionObserverInterface {

    void UpdateTransactions(Queue<TFPaymentTransaction> queue, ArrayList<TFPaymentTransaction> transactions);

    void RemovedTransactions(Queue<TFPaymentTransaction> queue, ArrayList<TFPaymentTransaction> transactions);

    void PaymentQueueRestoreCompletedTransactionsFinished(Queue<TFPaymentTransaction> queue,
                                                          ArrayList<TFPaymentTransaction> transactions);

    void HistoryTransactions(Queue<TFPaymentTransaction> queue, ArrayList<TFPaymentTransaction> transactions);

    void ReciveRentResponse(String goodsCode, long startTime, long endTime);
}
