/*
 * Forwards every focus change of an item view to its HomeSortAdapter, which animates the view's
 * scale up or back down.
 */
package com.branelia.widget.tv;

import android.view.View;

class AdapterFocusListener implements View.OnFocusChangeListener {
    final HomeSortAdapter adapter;

    AdapterFocusListener(HomeSortAdapter homeSortAdapter) {
        adapter = homeSortAdapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        adapter.showFocusAnimator(v, hasFocus);
    }

}
