/*
 * Animates focus feedback for the children of a ViewGroup. On each dispatchDraw the group calls
 * updateChildrenEffect, which moves every child's scale one step: toward scaleFactor for the view
 * set by setFocusedView while the group is selected or focused, and back toward 1.0 for the
 * others. Any child not yet at its target posts another invalidate, so the scaling advances one
 * step per frame. postDispatchDraw2 then draws the focus drawable around the scaled focused view,
 * widened by the focus padding.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cyrerex.lib.utils.GyLog;

/**
 * 焦点动画辅助类
 * 
 */
public class FocusEffectUtils {
    private Context context;

    /**
     * The one child that is enlarged and framed; both draw paths read it.
     */
    private View focusedView;
    // 左右和上下方向上相比视图的放大比例
    private float scaleFactor = 1.15f;


    /**
     * Extra pixels added outside the scaled view's bounds when the focus drawable is placed.
     */
    private int focusPaddingLeft , focusPaddingRight , focusPaddingTop , focusPaddingBottom;

    // 动画总的执行时间
    private int animationDuration = 300;

    private long currentTime, previousTime;

    // 是否启用焦点动画效果
    private boolean enabled = true;

    // 聚焦时用于绘制的Drawable
    private Drawable focusDrawable = null;

    // 焦点更改监听器
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = null;

    public FocusEffectUtils(Context context) {
        this.context = context;
    }

    private void updateChildEffect(ViewGroup focusGroup, View child, long drawingTime) {
        if (currentTime != drawingTime) {
            previousTime = currentTime;
            currentTime = drawingTime;
        }

        long deltaTime = currentTime - previousTime;
        deltaTime = animationDuration / 10;
        // The step does not depend on elapsed time. With the defaults it is 30 * (0.15 / 300) =
        // 0.015 per frame, so 1.0 reaches 1.15 in about ten frames.
        float delta = deltaTime * ((scaleFactor - 1.0f) / animationDuration);

        // 当前缩放系数
        float curScale = child.getScaleX();

        if (shouldEnlarge(focusGroup, child)) {
            // 放大
            if (curScale < scaleFactor) {
                curScale += delta;
            }

            if (curScale > scaleFactor) {
                curScale = scaleFactor;
            }

            if(curScale != scaleFactor) {
                // Asks for another frame until the scale is clamped to its target, which keeps the
                // animation running.
                focusGroup.postInvalidate();
            }
        } else {
            // 恢复正常尺寸
            if (curScale > 1.0f) {
                // If setShowEffect(false) has made scaleFactor 1.0, delta is 0, so an enlarged
                // child snaps straight back to 1.0 instead of shrinking step by step.
                curScale = delta > 0 ? curScale - delta : 1.0f;
            }

            if (curScale < 1.0f) {
                curScale = 1.0f;
            }

            if (curScale != 1.0f) {
                focusGroup.postInvalidate();
            }
        }

        // Logs only children that are scaled or should be, so idle children add nothing to the
        // log.
        if (curScale != 1.0f || shouldEnlarge(focusGroup, child)) {
            GyLog.d("GyTvFocusEffectUtils", "updateChildEffect:" + child + ", isSelected:"
                    + focusGroup.isSelected() + ", childisSelected:" + child.isSelected() + ", deltaTime:" + deltaTime + ", curScale:" + curScale);
        }
        child.setScaleX(curScale);
        child.setScaleY(curScale);
    }

    private boolean shouldEnlarge(ViewGroup focusGroup, View child) {
        // Both conditions must hold: the group must be selected or focused, and the child must be
        // the stored focused view.
        return (focusGroup.isSelected() || focusGroup.isFocused()) && child == focusedView;
    }
    
    public void setFocusPadding(int left, int top, int right, int bottom) {
        focusPaddingLeft = left;
        focusPaddingRight = right;
        focusPaddingTop = top;
        focusPaddingBottom = bottom;
    }
    
    public void setFocusDrawable(Drawable d) {
        focusDrawable = d;
    }

    public void setFocusedView(View view) {
        focusedView = view;
    }

    public void bindView2(ViewGroup viewGroup) {
        GyLog.e("GyTvFocusEffectUtils", "-----------------------------------bindView():" + viewGroup);
    }

    /**
     * 由ViewGroup的dispatchDraw方法调用，用于更新自身的孩子的比例系数
     * 
     * @param viewGroup
     * @param canvas
     */
    public void updateChildrenEffect(ViewGroup viewGroup, Canvas canvas) {
        int childCount = viewGroup.getChildCount();
        // The drawing time is read once, so every child in this pass sees the same timestamp.
        long drawTime = viewGroup.getDrawingTime();

        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            updateChildEffect(viewGroup, child, drawTime);
        }
    }

    public void setShowEffect(boolean showFocusEffect) {
        this.enabled = showFocusEffect;
        if (!showFocusEffect) {
            // Calling setShowEffect(true) later does not restore the earlier scaleFactor; the
            // target stays 1.0.
            scaleFactor = 1.0f;
        }
    }

    public boolean isShowEffect() {
        return this.enabled;
    }

    public View getFocusedView() {
        return this.focusedView;
    }

    public void unbindView2(ViewGroup viewGroup) {
        GyLog.e("GyTvFocusEffectUtils", "-----------------------------------unbindView():" + viewGroup);
    }

    /**
     * 由ViewGroup的dispatchDraw方法调用，用于绘制聚集View
     * @param viewGroup
     * @param canvas
     */
    public void postDispatchDraw2(ViewGroup viewGroup, Canvas canvas) {
        GyLog.d("GyTvFocusEffectUtils", "-----------------------------------postDispatchDraw() focusedView:" + focusedView);
        GyLog.d("GyTvFocusEffectUtils", "-----------------------------------postDispatchDraw() viewGroup:" + viewGroup);
        // The frame is drawn only while the focused view should be enlarged and a drawable is set.
        if (focusedView != null && shouldEnlarge(viewGroup, focusedView) && focusDrawable != null) {
            Rect rect = new Rect();

            int centerX = (focusedView.getLeft() + focusedView.getRight()) / 2;
            int centerY = (focusedView.getTop() + focusedView.getBottom()) / 2;

            // The center comes from the unscaled layout edges and the half-size from the scaled
            // size. A 200x100 view at (0,0) with scale 1.15 gives a center of (100,50), a
            // halfWidth of 115 and a halfHeight of 57, because 57.5 is truncated.
            int halfWidth = (int) (focusedView.getWidth() * focusedView.getScaleX() / 2.0f);
            int halfHeight = (int) (focusedView.getHeight() * focusedView.getScaleY() / 2.0f);

            // Continuing that example with 10px padding on every side gives bounds of (-25, -17,
            // 225, 117).
            rect.left = centerX - halfWidth - focusPaddingLeft;
            rect.top = centerY - halfHeight - focusPaddingTop;
            rect.right = centerX + halfWidth + focusPaddingRight;
            rect.bottom = centerY + halfHeight + focusPaddingBottom;

            focusDrawable.setBounds(rect);
            focusDrawable.draw(canvas);
        }
    }

}
