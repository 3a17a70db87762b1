/*
 * Click handler that only dismisses the given ExitAppPopup. The activity reference is stored, but
 * onClick does nothing with it.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.widget.ExitAppPopup;

class Main2PopupDismissListener implements View.OnClickListener {
    final TVMainActivityNew2 activity;
    final ExitAppPopup popup;

    Main2PopupDismissListener(TVMainActivityNew2 activity, ExitAppPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
