/*
 * Focus-change listener bound to a TVViewPager; its handler does nothing on any focus change.
 */
package com.branelia.widget;

import android.view.View;

class PagerFocusListener implements View.OnFocusChangeListener {
    final TVViewPager pager;

    PagerFocusListener(TVViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
