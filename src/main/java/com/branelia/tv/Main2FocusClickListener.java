package com.branelia.tv;

import android.view.View;

import com.branelia.listener.ViewClickListener;

class Main2FocusClickListener implements ViewClickListener {
    final TVMainActivityNew2 activity;

    Main2FocusClickListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any click makes the clicked view the focus view.
        activity.setFocusView(view);
    }
}
