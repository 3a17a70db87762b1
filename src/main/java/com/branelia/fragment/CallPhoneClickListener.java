/*
 * Click handler for TVWaitRecognizeFragment that writes a debug log and posts CallPhoneEvent(true)
 * to the default EventBus, so the response is left to whatever subscribers are registered.
 */
package com.branelia.fragment;

import android.view.View;

import com.branelia.event.CallPhoneEvent;
import com.cyrerex.lib.utils.GyLog;

import org.greenrobot.eventbus.EventBus;

class CallPhoneClickListener implements View.OnClickListener {
    final TVWaitRecognizeFragment fragment;

    CallPhoneClickListener(TVWaitRecognizeFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        GyLog.d("TVWaitRecognizeFragment", "onClick");
        EventBus.getDefault().post(new CallPhoneEvent(true));
    }
}
