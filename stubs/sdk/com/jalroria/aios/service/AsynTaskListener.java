// Stand-in for the TF ("tongfang") store SDK: service.AsynTaskListener, which receives the
// result Bundle ("refer", "body", "msg") of a BaseAsynTask.
package com.jalroria.aios.service;

import android.os.Bundle;

public interface AsynTaskListener {
    void done(Bundle bundle);

    void progress(Bundle bundle);
}
