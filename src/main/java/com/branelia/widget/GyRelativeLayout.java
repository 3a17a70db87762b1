/*
 * A RelativeLayout that logs each size change and passes it on to one optional listener. The
 * listener is called after the parent class has updated its own size, and it gets the same new and
 * old width and height.
 */
package com.branelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyrerex.lib.utils.GyLog;

public class GyRelativeLayout extends RelativeLayout {

    public GyRelativeLayout(Context context) {
        super(context);
    }

    public GyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        GyLog.d("GyRelativeLayout onSizeChanged(h:"+h+", oldh:"+oldh+")");
        if(onSizeChangeListener != null){
            onSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
    public interface OnSizeChangeListener{
        public void onSizeChanged(int w, int h, int oldw, int oldh);
    }
    /**
     * Only one listener is held. A later set replaces it, and setting null stops the forwarding.
     */
    private OnSizeChangeListener onSizeChangeListener;
    public void setOnSizeChangeListener(OnSizeChangeListener l){
        this.onSizeChangeListener = l;
    }
}
