/*
 * Dialog button handler for TVNewBindFragment that ignores which button was pressed, logs event
 * ac36 and asks the fragment to unbind its show ID.
 */
package com.branelia.fragment;

import android.content.DialogInterface;

import com.branelia.util.JhAnalyseManager;

class BindDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final TVNewBindFragment fragment;

    BindDialogClickListener(TVNewBindFragment f) {
        fragment = f;
    }

    public void onClick(DialogInterface dialog, int which) {
        JhAnalyseManager.onEvent("ac36");
        fragment.unbindShowId();
    }
}
