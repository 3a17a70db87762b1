/*
 * Hide callback for the bind fragment opened by BindClickListener. When that fragment hides, it
 * calls updateBtns on the owner's activity.
 */
package com.branelia.tv;

import com.cyrerex.lib.ui.TvBaseFragment;

class BindHideListener implements TvBaseFragment.OnFragmenHideListener {
    final BindClickListener owner;

    BindHideListener(BindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onHide(TvBaseFragment tvBaseFragment) {
        owner.activity.updateBtns();
    }
}
