/*
 * Part of the TV host stand-in: a device gives an app that targets SDK 28 a text toast with a
 * view (a LinearLayout holding the message), which the app restyles; Robolectric's own toast
 * has none. Registered for the host and the tests in robolectric.properties.
 */
package com.branelia.host;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class DeviceToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        LinearLayout box = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        box.addView(message);
        toast.setView(box);
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }
}
