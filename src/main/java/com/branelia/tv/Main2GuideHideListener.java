/*
 * Hide callback for the guide fragment opened by Main2GuideClickListener. It reaches the activity
 * through that owner and calls refreshBindState.
 */
package com.branelia.tv;

import com.cyrerex.lib.ui.TvBaseFragment;

class Main2GuideHideListener implements TvBaseFragment.OnFragmenHideListener {
    final Main2GuideClickListener owner;

    Main2GuideHideListener(Main2GuideClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onHide(TvBaseFragment tvBaseFragment) {
        owner.activity.refreshBindState();
    }
}
