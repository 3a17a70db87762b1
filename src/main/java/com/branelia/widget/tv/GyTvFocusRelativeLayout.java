/*
 * Keeps one child of a RelativeLayout as the current item, moves it with the left and right keys
 * while skipping children that are not VISIBLE, and hands that child to a GyTvFocusEffectUtils
 * helper for drawing. setSelected and onKeyDownIntercept change currentIndex, and
 * updateCurrentView applies it. The current child is marked only while this layout itself is
 * selected. Drawing paints the helper's under-layer, the children, the focused child again, and
 * the helper's over-layer, and it logs timings.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.cyrerex.lib.utils.GyLog;

/**
 * 可以设置焦点view的relativelayout
 */
public class GyTvFocusRelativeLayout extends RelativeLayout implements TVKeyDownInterceptListener{
    /**
     * Created in init by every constructor and never replaced; the focus setters below only
     * forward to it.
     */
    private GyTvFocusEffectUtils effectUtils = null;
    //  第几个view
    private int currentIndex = 0;

    public GyTvFocusRelativeLayout(Context context) {
        super(context);
        init();
    }

    public GyTvFocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GyTvFocusRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        effectUtils = new GyTvFocusEffectUtils(getContext());
        effectUtils.bindView(this);
        // The default scale is 1.2; it can be changed later through the helper returned by
        // getEffectUtils.
        effectUtils.setFocusScale(1.2f);
    }

    @Override
    protected void onDetachedFromWindow() {
        effectUtils.unbindView(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            // If the remembered child has been hidden, move to the next visible one after it. When
            // none follows, -1 is stored and updateCurrentView marks no child.
            if (currentIndex >= 0 && currentIndex < getChildCount()) {
                if (getChildAt(currentIndex).getVisibility() != VISIBLE) {
                    currentIndex = getNextItemIndex(currentIndex);
                }
            }
            updateCurrentView();
        }
    }

    public GyTvFocusEffectUtils getEffectUtils() {
        return effectUtils;
    }

    // 设置是否显示焦点效果
    public void setShowEffect(boolean isshow) {
        effectUtils.setShowEffect(isshow);

    }

    // 设置焦点绘制
    public void setFocusDrawable(Drawable drawable) {
        effectUtils.setFocusDrawable(drawable);
    }

    public void setFocusDrawablePadding(int left, int top, int right, int buttom) {
        effectUtils.setFocusDrawablePadding(left, top, right, buttom);
    }

    // 设置焦点view
    public void setFocusedView(View view) {
        effectUtils.setFocusedView(view);
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        if (KeyEventUtils.isLeft(keyCode)) {
            // The key is consumed only when a visible neighbour exists; otherwise the method falls
            // through and returns false.
            int prevIndex = getPreItemIndex(currentIndex);
            if (prevIndex != -1) {
                currentIndex = prevIndex;
                updateCurrentView();
                return true;
            }
        }
        if (KeyEventUtils.isRight(keyCode)) {
            int nextIndex = getNextItemIndex(currentIndex);
            if (nextIndex != -1) {
                currentIndex = nextIndex;
                updateCurrentView();
                return true;
            }
        }
        return false;
    }

    /**
     * Counts visible children first, so a layout with every child hidden returns -1 at once. It
     * then walks down from index - 1 to the nearest VISIBLE child. Example: with children visible,
     * gone, visible and index 2, child 1 is skipped and 0 is returned; index 0 returns -1.
     */
    private int getPreItemIndex(int index) {
        int result = -1;
        int childCount = getChildCount();
        int visibleNum = 0;

        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                visibleNum++;
            }
        }
        if (visibleNum == 0) {
            return result;
        }

        while (index - 1 >= 0) {
            index--;
            if (getChildAt(index).getVisibility() == VISIBLE) {
                result = index;
                break;
            }
        }
        return result;
    }

    /**
     * Mirror of getPreItemIndex, walking up toward childCount - 1. Example: with three children,
     * child 1 gone and index 0, it returns 2; index 2 returns -1. An index of -1 starts the scan
     * at child 0.
     */
    private int getNextItemIndex(int index) {
        int result = -1;
        int childCount = getChildCount();
        int visibleNum = 0;

        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                visibleNum++;
            }
        }
        if (visibleNum == 0) {
            return result;
        }

        while (index < childCount - 1) {
            index++;
            if (getChildAt(index).getVisibility() == VISIBLE) {
                result = index;
                break;
            }
        }

        return result;
    }

    /**
     * Only while this layout is selected does the child at currentIndex become focusable, focused
     * and selected; every other child loses focus and focusability. setFocusable(true) precedes
     * requestFocus because Android refuses focus to an unfocusable view. The helper then receives
     * the chosen child, or null.
     */
    private void updateCurrentView() {
        View focusView = null;
        boolean isFocused = isSelected();
        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            View view = getChildAt(i);
            if (isFocused && currentIndex == i) {
                focusView = view;
                view.setFocusable(true);
                view.requestFocus();
                view.setSelected(true);
            }else {
                view.clearFocus();
                view.setFocusable(false);
                view.setSelected(false);
            }
        }
        setFocusedView(focusView);
        postInvalidate();
    }

    /**
     * Start time of the previous dispatchDraw, used to log the interval between frames.
     */
    private long curtime;
    /**
     * Counter appended to the dispatchDraw log tags; each log line increments it, so every tag
     * differs.
     */
    int index = 100000;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Times the superclass layout pass and logs the elapsed milliseconds; onMeasure and onDraw
        // below do the same.
        long time = System.currentTimeMillis();
        super.onLayout(changed, l, t, r, b);
        GyLog.e("dispatchDraw","onLayout() use time:"+(System.currentTimeMillis() - time));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long time = System.currentTimeMillis();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        GyLog.e("dispatchDraw","onMeasure() use time:"+(System.currentTimeMillis() - time));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long time = System.currentTimeMillis();
        super.onDraw(canvas);
        GyLog.e("dispatchDraw","onDraw() use time:"+(System.currentTimeMillis() - time));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        long thistime = System.currentTimeMillis();
        GyLog.e("dispatchDraw() No."+(index++),"frame time:"+ (thistime - curtime));
        curtime = thistime;
        // 焦点view是子view时先绘制焦点效果底层
        for(int i = 0; i<getChildCount(); ++i){
            // The helper's under-layer is drawn only when the focused view is a direct child, so
            // that it lies beneath the children that super.dispatchDraw draws next.
            if ( effectUtils.getFocusedView() == getChildAt(i)) {
                 effectUtils.preDispatchDraw(this, canvas);
            }
        }
        GyLog.e("dispatchDraw() No."+(index++),"step1 time:"+ (System.currentTimeMillis() - curtime));
        super.dispatchDraw(canvas);
        GyLog.e("dispatchDraw() No."+(index++),"step2 time:"+ (System.currentTimeMillis() - curtime));
        if (effectUtils.isShowEffect()) {
            if (effectUtils.getFocusedView() != null) {
                // Drawn a second time after all children so the focused child sits above its
                // siblings, before postDispatchDraw adds the effect on top.
                drawChild(canvas, effectUtils.getFocusedView(), getDrawingTime());
            }
            GyLog.e("dispatchDraw() No."+(index++),"step3 time:"+ (System.currentTimeMillis() - curtime));
            effectUtils.postDispatchDraw(this, canvas);
            GyLog.e("dispatchDraw() No."+(index++),"step4 time:"+ (System.currentTimeMillis() - curtime));
        }
        GyLog.e("dispatchDraw() No."+(index++),"step5 time:"+ (System.currentTimeMillis() - curtime));
    }
}
