/*
 * Watches every focus change in the view tree and pulls focus back to the search keyboard whenever
 * it lands anywhere other than the keyboard or the result grid.
 */
package com.branelia.tv;

import android.view.View;
import android.view.ViewTreeObserver;

import com.cyrerex.lib.utils.GyLog;

class SearchGlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    final TVSeriesSearchActivity activity;
    SearchGlobalFocusListener(TVSeriesSearchActivity activity){
        this.activity=activity;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        GyLog.e("GyTv", activity.getClass().getSimpleName(),"onGlobalFocusChanged（） newFocus："+newFocus);
        // Both grids must already exist. A null newFocus also differs from both, so losing focus
        // entirely sends it back to the keyboard too.
        if(activity.searchKeyboardGridView!=null&&activity.searchResultGridView!=null&&newFocus!=activity.searchKeyboardGridView&&newFocus!=activity.searchResultGridView){
            activity.searchKeyboardGridView.requestFocus();
            activity.searchKeyboardGridView.postInvalidate();
            GyLog.e("GyTv", activity.getClass().getSimpleName(), "auto change to keyboard!");
        }
    }
}
