/*
 * Runs when the goods info fragment hides: it hides the info area and sets the activity's
 * infoFragment reference to null.
 */
package com.branelia.tv;

import com.cyrerex.lib.ui.TvBaseFragment;

class GoodListFragmentHideListener implements TvBaseFragment.OnFragmenHideListener {

    final TVGoodListActivity activity;

    GoodListFragmentHideListener( TVGoodListActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onHide(TvBaseFragment f) {
        activity.showInfo(false);
        ((TVGoodListActivity) activity).infoFragment = null;
    }
};
