/*
 * Click listener whose onClick does nothing and never reads the activity it stores.
 */
package com.branelia.tv;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final TVStudyStoryActivity activity;
    NoopClickListener(TVStudyStoryActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
