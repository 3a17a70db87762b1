// Stand-in for the TF ("tongfang") store SDK: TFPaymentTransaction, a payment and the store's
// result for it, in one of the TransactionState states (a new one starts in Init).
package com.jalroria.aios.sdk.storekit;

import com.jalroria.aios.sdk.storekit.mode.TFPayTransactionResult;

public class TFPaymentTransaction {

    public enum TransactionState {
        PaymentTransactionStateInit,
        PaymentTransactionStatePurchasing,
        PaymentTransactionStatePurchased,
        PaymentTransactionStateFailed,
        PaymentTransactionStateRestored
    }

    public TFPayment m_payment;
    public TFPayTransactionResult m_tfPayTransactionResult;
    public TransactionState state = TransactionState.PaymentTransactionStateInit;

    public TFPaymentTransaction(TFPayment payment) {
        this(payment, null);
    }

    public TFPaymentTransaction(TFPayment payment, TFPayTransactionResult result) {
        m_payment = payment;
        m_tfPayTransactionResult = result;
    }

    public TFPayment getM_payment() {
        return m_payment;
    }

    public TFPayTransactionResult getM_tfPayTransactionResult() {
        return m_tfPayTransactionResult;
    }

    public TransactionState getState() {
        return state;
    }
}
