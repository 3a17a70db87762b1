/*
 * Click handler that only dismisses the given ExitAppPopup. The activity reference is stored, but
 * onClick does nothing with it.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.widget.ExitAppPopup;

class ExitPopupDismissListener implements View.OnClickListener {
    final TVMainActivityNew activity;
    final ExitAppPopup popup;

    ExitPopupDismissListener(TVMainActivityNew activity, ExitAppPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
