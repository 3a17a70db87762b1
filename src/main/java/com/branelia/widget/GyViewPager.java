/*
 * A ViewPager that decides early in each gesture whether the gesture is horizontal. If it is, the
 * pager takes over the rest of the gesture; if not, ViewPager's normal interception decides. It
 * also reports size changes to one optional SizeChangeListener. onInterceptTouchEvent keeps the
 * touch-down point and two flags for each gesture, resets them on every ACTION_DOWN, and reads
 * them on later moves.
 */
package com.branelia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.GyLog;

public class GyViewPager extends ViewPager {
    public GyViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        if(mSizeChangeListener != null){
            mSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public GyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 在手势方向明确之前 ViewPager 是横向滑动还是纵向上下滑动，如果是横向则自己消化交给 ViewPager，
     * 否则则交给上一级 ViewGroup 处理在方向明确之前，将所有触摸消息均按照 ViewPager 默认流程处理，
     * 即未希望 ViewPager 消化的消息交给 ViewPager 默认的 onInterceptTouchEvent 处理
     */
    private float downX;
    private float downY;
    private static final String TAG = "GyViewPager";
    private static final boolean DEBUG = false;
    private boolean needCheckDirection = true;
    private boolean checkedDirection = false;
    private boolean interceptEvent = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            checkedDirection = false;
            interceptEvent = false;
            // The down event is also passed to onTouchEvent, so the pager's own touch handling
            // sees where the gesture began even if it intercepts later.
            onTouchEvent(ev);
        } else if(ev.getAction() == MotionEvent.ACTION_MOVE
            && needCheckDirection && !checkedDirection){
            float x = ev.getX();
            float y = ev.getY();
            float deltaX = Math.abs(x - downX);
            float deltaY = Math.abs(y - downY);
            GyLog.d(TAG, "deltaX:"+deltaX+", deltaY:"+deltaY);
            // Direction is fixed once the summed travel on both axes passes the px_3 dimension. If
            // horizontal travel is larger than vertical, e.g. dx 12 against dy 5, the pager takes
            // every later event of the gesture.
            if (deltaX + deltaY > getResources().getDimension(R.dimen.px_3)) {
                checkedDirection = true;
                if (deltaX > deltaY) {
                    interceptEvent = true;
                }
            }
        }
        // Until a horizontal gesture is found, ViewPager's default interception rules apply.
        if(!needCheckDirection || !interceptEvent){
            return super.onInterceptTouchEvent(ev);
        } else{
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    public interface SizeChangeListener{
        public void onSizeChanged(int w, int h, int oldw, int oldh);
    }
    private SizeChangeListener mSizeChangeListener;
    public void setSizeChangeListener(SizeChangeListener listener){
        this.mSizeChangeListener = listener;
    }
}
