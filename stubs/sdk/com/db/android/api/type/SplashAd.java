// Stand-in for the Dangbei ad SDK: SplashAd. There is never an ad to show: open() reports
// onAdOpened(false) on the main thread, and onClear() drops a report still pending.
package com.db.android.api.type;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.db.android.api.listener.AdListener;

public class SplashAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener mListener;

    public SplashAd(Context context) {
    }

    public void setmListener(AdListener listener) {
        mListener = listener;
    }

    public void open() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdOpened(false);
                }
            }
        });
    }

    public void onClear() {
        handler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
