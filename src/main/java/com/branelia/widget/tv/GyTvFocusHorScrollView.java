/*
 * Keeps one selected child in a horizontal row of children held by a GyTvFocusLinearLayout, which
 * must be this view's first child, and scrolls the chosen child to the middle of the screen. Left
 * and right keys step currentIndex to the previous or next visible child, wrapping around when
 * itemLoop is set. updateCurrentView then makes only that child focusable and selected and hands
 * it to the container. initContainer finds the container lazily, so each public entry calls it
 * first.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.cyrerex.lib.utils.GyLog;

/**
 * 可按任意key的HorizontalScrollView
 *
 */
public class GyTvFocusHorScrollView extends HorizontalScrollView implements TVKeyDownInterceptListener {

    private static final String TAG = "GyTvFocusHorScrollView";

    GyTvFocusLinearLayout container;

    /**
     * Child position in the container; it becomes -1 when no visible child could be reached, and
     * then no child is selected.
     */
    private int currentIndex;

    /**
     * Posts the delayed focus-and-scroll step on the thread that created this view.
     */
    private Handler handler = new Handler();

    public GyTvFocusHorScrollView(Context context) {
        super(context);

        currentIndex = 0;
    }

    public GyTvFocusHorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GyTvFocusHorScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 是否item是循环的
    private boolean itemLoop = false;

    public void setItemLoop(boolean itemLoop) {
        this.itemLoop = itemLoop;
    }

    /**
     * 初始化中的内容在addView过程后调用
     */
    private void initContainer() {
        // Throws when there is no child or when the first child is not a GyTvFocusLinearLayout;
        // once found, the container is cached and never looked up again.
        if (container == null) {
            if (getChildCount() == 0)
                throw new RuntimeException(getClass().getName() + " need a GyTvFocusLinearLayout child!!! current has no child!");
            else if (!(getChildAt(0) instanceof GyTvFocusLinearLayout))
                throw new RuntimeException(getClass().getName() + " need a GyTvFocusLinearLayout child!!! current children is " + getChildAt(0).getClass().getName());

            container = (GyTvFocusLinearLayout) getChildAt(0);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        initContainer();

        GyLog.d(TAG, "setSelected() selected:" + selected + ", currentIndex:" + currentIndex);

        // super.setSelected passes the state down to the children, so the container's isSelected,
        // which updateCurrentView reads, follows this call.
        super.setSelected(selected);

        // On select, a hidden current child is replaced by the next visible one; on deselect
        // nothing else is done here.
        if (selected) {
            if (currentIndex >= 0 && currentIndex < container.getChildCount()
                    && container.getChildAt(currentIndex).getVisibility() != View.VISIBLE) {
                currentIndex = getNextItemIndex(currentIndex);
            }
            updateCurrentView();
        }
    }

    public void setFocusDrawable(Drawable drawable) {
        initContainer();
        container.setFocusDrawable(drawable);
    }

    public void setFocusDrawablePadding(int left, int top, int right, int bottom) {
        initContainer();
        container.setFocusDrawablePadding(left, top, right, bottom);
    }

    public void setShowEffect(boolean showEffect) {
        initContainer();
        container.setShowEffect(showEffect);
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        initContainer();

        GyLog.e(TAG, getClass().getSimpleName(), "onKeyDownIntercept:" + keyEvent);
        GyLog.e(TAG, getClass().getSimpleName(), "onKeyDownIntercept start  currentIndex:" + currentIndex);

        // Only left and right are handled; other keys, and moves past an end without itemLoop,
        // return false.
        boolean result = false;

        if (KeyEventUtils.isLeft(keyCode)) {
            int index = getPreItemIndex(currentIndex);
            if (index != -1) {
                currentIndex = index;
                updateCurrentView();
                result = true;
            }
        } else if (KeyEventUtils.isRight(keyCode)) {
            int index = getNextItemIndex(currentIndex);
            if (index != -1) {
                currentIndex = index;
                updateCurrentView();
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns -1 when no child is visible or, without itemLoop, when no visible child lies before
     * tmpCurrentIndex. The visible count makes sure the wrapped search stops. Example: 5 visible
     * children starting from 0: the index drops to -1 and wraps to 4 with itemLoop; otherwise -1
     * is returned.
     */
    private int getPreItemIndex(int tmpCurrentIndex) {
        int index = -1;
        int childCount = container.getChildCount();
        int visibleCount = 0;

        for (int i = 0; i < childCount; i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                visibleCount++;
            }
        }

        if (visibleCount != 0) {
            do {
                tmpCurrentIndex--;
                if (tmpCurrentIndex < 0) {
                    if (!itemLoop) {
                        return index;
                    } else {
                        tmpCurrentIndex += childCount;
                    }
                }
            } while (container.getChildAt(tmpCurrentIndex).getVisibility() != View.VISIBLE);

            index = tmpCurrentIndex;
        }

        return index;
    }

    /**
     * Mirror of getPreItemIndex stepping forward; starting from -1 it checks child 0 first.
     */
    private int getNextItemIndex(int tmpCurrentIndex) {
        int index = -1;
        int childCount = container.getChildCount();
        int visibleCount = 0;

        for (int i = 0; i < childCount; i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                visibleCount++;
            }
        }

        if (visibleCount != 0) {
            do {
                tmpCurrentIndex++;
                if (tmpCurrentIndex >= childCount) {
                    if (!itemLoop) {
                        return index;
                    } else {
                        tmpCurrentIndex -= childCount;
                    }
                }
            } while (container.getChildAt(tmpCurrentIndex).getVisibility() != View.VISIBLE);

            index = tmpCurrentIndex;
        }

        return index;
    }

    private void updateCurrentView() {
        View focusedView = null;

        // Reads the container's selected state, so no child is selected while this view is
        // deselected.
        boolean isSelected = container.isSelected();
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (isSelected && currentIndex == i) {
                child.setFocusable(true);
                child.requestFocus();
                child.setSelected(true);

                focusedView = child;
            } else {
                child.clearFocus();
                child.setFocusable(false);
                child.setSelected(false);
            }
        }
        container.setFocusedView(focusedView);
        container.postInvalidate();

        final View fv = focusedView;
        // After 10 ms focus is requested again, and the view scrolls by the child's centre minus
        // half the screen width. Example: screen 1280, child at x 1100 with width 100, so the
        // centre is 1150 and the scroll is 1150 - 640 = 510.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fv != null) {
                    fv.requestFocus();
                    container.postInvalidate();

                    int[] position = new int[2];
                    fv.getLocationInWindow(position);

                    int swidth = getResources().getDisplayMetrics().widthPixels;
                    int marginLetf = position[0] + fv.getWidth()/2;

                    int needChangeMargin = swidth/2 - marginLetf;
                    smoothScrollBy(0 - needChangeMargin, 0);
                }
            }
        }, 10);

        GyLog.d(TAG, "updateCurrentView() " + currentIndex + ", " + focusedView);
    }
}
