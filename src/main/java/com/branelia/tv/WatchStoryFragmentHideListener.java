/*
 * Refreshes the watch screen through updateView when a fragment it listens to hides.
 */
package com.branelia.tv;

import com.cyrerex.lib.ui.TvBaseFragment;

class WatchStoryFragmentHideListener implements TvBaseFragment.OnFragmenHideListener {

    final TVWatchStoryActivity activity;

    WatchStoryFragmentHideListener( TVWatchStoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onHide(TvBaseFragment f) {
        activity.updateView();
    }
};
