/*
 * A LinearLayout that does not scroll itself. It keeps key events from itself and its children
 * unless the layout is focused or selected.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * 仅在获得焦点或被选中时分发按键事件的布局
 */
public class GyTvHorizontalScrollView extends LinearLayout {
    public GyTvHorizontalScrollView(Context context) {
        super(context);
    }

    public GyTvHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GyTvHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!this.isFocused() && !this.isSelected()) {
            // Returning false reports the event as not handled, so it is never passed on to the
            // children.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
