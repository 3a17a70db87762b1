package com.branelia.tv;

import android.view.View;

import com.branelia.listener.IGlobalClickListener;
import com.branelia.listener.ViewClickListener;

class Main2FocusClickListener implements ViewClickListener, IGlobalClickListener {
    final TVMainActivityNew2 activity;

    Main2FocusClickListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any click makes the clicked view the focus view.
        activity.setFocusView(view);
    }

    /** The tab strip reports its clicks here, the same as the pager sections. */
    @Override
    public void globalClick(View view) {
        onClick(view);
    }
}
