// Stand-in for the TF ("tongfang") store SDK: SSO.SystemTime, which fetches the store server's
// clock for signing SSO requests. The stand-in answers the local clock, on the main thread.
package com.jalroria.aios.SSO;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SystemTime {

    public interface AsynTaskListener {
        void done(long time);
    }

    public SystemTime(Context context) {
    }

    public void getServerTime(final AsynTaskListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.done(System.currentTimeMillis());
            }
        });
    }
}
