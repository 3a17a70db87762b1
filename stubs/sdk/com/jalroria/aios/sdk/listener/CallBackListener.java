// Stand-in for the TF ("tongfang") store SDK: CallBackListener, which receives a JSON answer
// (e.g. {"status":"failed"}) from TFPaymentQueue.
package com.jalroria.aios.sdk.listener;

public interface CallBackListener {
    void done(String result);
}
