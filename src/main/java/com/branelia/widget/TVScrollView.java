/*
 * A ScrollView that tells an optional listener whenever a scroll change leaves the viewport
 * reaching the bottom of its content, and that turns down every key event.
 */
package com.branelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

public class TVScrollView extends ScrollView {
    private TVScrollViewListener scrollViewListener;

    public TVScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVScrollView(Context context) {
        super(context);
    }

    public void setScrollViewListener(TVScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // Bottom is reached when the visible height plus the scroll offset covers the full
            // scroll range; with height 600 and range 1000 this fires at y 400 or more, again on
            // each further change there.
            if (getHeight() + y >= computeVerticalScrollRange()) {

                scrollViewListener.scrollBottom();
            }
        }
    }
    
    /**
     * 滚动到底部的回调接口
     */
    public interface TVScrollViewListener {
        void scrollBottom();
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 不处理任何按键
		return false;
	}
    
}
