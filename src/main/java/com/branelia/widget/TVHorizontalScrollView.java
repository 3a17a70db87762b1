/*
 * Horizontal scroll view that neither handles nor passes on key events, and forwards each scroll
 * offset change to at most one listener.
 */
package com.branelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.HorizontalScrollView;

public class TVHorizontalScrollView extends HorizontalScrollView{

    private ScrollChangedListener scrollListener;

    public TVHorizontalScrollView(Context context) {
        super(context);
    }

    public TVHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // Returning false without calling super skips the built-in arrow-key scrolling and
        // dispatch to children, and reports the key as unhandled.
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener!=null){
            // The listener receives this view plus the new offsets l, t and the previous oldl,
            // oldt.
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops forwarding.
     */
    public void setScrollViewListener(ScrollChangedListener scrollListener){
        this.scrollListener = scrollListener;
    }
}
