/*
 * On any focus gain or loss of the watched view, schedules a redraw of the search keyboard grid so
 * its focus highlight is repainted.
 */
package com.branelia.tv;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final TVSeriesSearchActivity activity;
    SearchFocusChangeListener(TVSeriesSearchActivity activity){
        this.activity=activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.searchKeyboardGridView.postInvalidate();
    }
}
