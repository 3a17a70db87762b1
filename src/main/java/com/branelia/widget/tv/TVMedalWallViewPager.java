package com.branelia.widget.tv;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.branelia.widget.TVKeyDownInterceptListener;

/**
 * 勋章墙的分页: keys go to the current page (a TVMedalWallGridView), which turns the page itself
 * at its row ends. Child i is page i, as TVMedalWallActivity assumes.
 */
public class TVMedalWallViewPager extends ViewPager implements TVKeyDownInterceptListener {

    public TVMedalWallViewPager(Context context) {
        super(context);
    }

    public TVMedalWallViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent event) {
        View page = getChildAt(getCurrentItem());
        if (page instanceof TVKeyDownInterceptListener) {
            return ((TVKeyDownInterceptListener) page).onKeyDownIntercept(keyCode, event);
        }
        return false;
    }
}
