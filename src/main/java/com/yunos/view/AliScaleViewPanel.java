/*
 * Focusable RelativeLayout panel that grows about its centre by 10 pixels on each side and shrinks
 * back through executeTo, and draws a nine-patch selector frame around itself while it has focus.
 * The two scale animations are built once, on the first layout, from the size measured then, so
 * executeTo needs a layout pass to have run first. When focus is absent, dispatchDraw greys the
 * marquee text instead of drawing the frame. Clicks on the panel go to the listener given to
 * setOnclickListener, always with the panel as the source view.
 */
package com.yunos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AliScaleViewPanel extends RelativeLayout implements View.OnClickListener {
    private boolean mAttach;
    private Animation mEnlarger, mLessen;
    private OnClickListener mOnClickListener;
    private android.view.View.OnFocusChangeListener mOnFocusChangeLisener;

    private static final String TAG = "AliScaleViewPanel";
    private ImageView mImage;
    private boolean mInitial;
    private AliScaleViewPanel scaleView;
    private TextView marqueeText;

    public AliScaleViewPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "AliScaleViewPanel constructor");
        setClipToPadding(false);
        setFocusable(true);
    }

    /**
     * Builds the grow or shrink scale animation from the current measured size, pivoting at the
     * centre. The factor adds 2 * radiusOffset pixels to each axis: for a 200 x 100 panel, toX =
     * 220 / 200 = 1.1 and toY = 120 / 100 = 1.2, so the panel gains 10 pixels on every side.
     * Growing runs for 175 ms and shrinking for 125 ms. With a measured size of zero, the float
     * division gives an infinite factor rather than throwing.
     */
    private Animation getScaleAnim(boolean zoomIn) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        Animation anim;
        int duration;
        float fromX, fromY;
        float toX, toY;
        float pivotX = 0.5f;
        float pivotY = 0.5f;
        int radiusOffset = Math.round(10 * 1.0f);
        if (zoomIn) {
            toX = (float) (width + 2 * radiusOffset) / (float) width;
            toY = (float) (height + 2 * radiusOffset) / (float) height;
            fromX = 1.0f;
            fromY = 1.0f;
            duration = 175;
        } else {
            fromX = (float) (width + 2 * radiusOffset) / (float) width;
            fromY = (float) (height + 2 * radiusOffset) / (float) height;
            toX = 1.0f;
            toY = 1.0f;
            duration = 125;
        }
        anim = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        // Keeps the final scale after the animation ends, so the grown panel stays grown until the
        // shrink animation is played.
        anim.setFillAfter(true);
        anim.setDuration(duration);
        return anim;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        int paddingBottom = getPaddingBottom();
        Log.d(TAG, "paddingBottom = :" + paddingBottom);
        // The frame is drawn after super.dispatchDraw, so it sits on top of the children, and it
        // is drawn only when focus is on this panel or one of its descendants.
        if (hasFocus() && mSelector != null) {
            Log.d(TAG, "dispatchDraw");
            Rect padding = new Rect();
            mSelector.getPadding(padding);
            int left = 0 - padding.left;
            int top = 0 - padding.top;
            int right = getWidth() + padding.right;
            int bottom = getHeight() + padding.bottom;
            // The frame is pushed outward by the nine-patch's own padding and raised by the view's
            // bottom padding. For example, with drawable padding of 8 on each side, a 200 x 100
            // view and a bottom padding of 20, the frame is (-8, -8, 208, 88).
            Rect selectorRect = new Rect(left + 0, top - 0, right + 0, bottom - 0 - paddingBottom);
            mSelectorRect.set(selectorRect);
            mSelector.setBounds(mSelectorRect);
            mSelector.draw(canvas);
        } else {
            if (null != marqueeText) {
                marqueeText.setTextColor(Color.GRAY);
            }
        }
    }

    /**
     * Relies on onLayout having built mEnlarger and mLessen; before the first layout both are
     * still null.
     */
    public void executeTo(final boolean zoomIn) {
        startAnimation(zoomIn ? mEnlarger : mLessen);
    }

    public final ImageView getImageView() {
        return mImage;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mAttach) {
            mAttach = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (null != mOnClickListener) {
            mOnClickListener.onClick(this);
        }

    }

    @Override
    protected void onFinishInflate() {
    }

    @Override
    protected void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        if (gainFocus) {
            Log.d(TAG, this + " onFocusChanged: focus:true: " + direction);
        } else {
            Log.d(TAG, this + " onFocusChanged: focus:false: " + direction);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The guard means the animations keep the size from the first layout, and later resizes do
        // not rebuild them.
        if (!mInitial) {
            mInitial = true;
            mEnlarger = getScaleAnim(true);
            mLessen = getScaleAnim(false);
        }
    }

    @Override
    public void setOnFocusChangeListener(android.view.View.OnFocusChangeListener l) {
        mOnFocusChangeLisener = l;
        super.setOnFocusChangeListener(l);
    }

    /**
     * Spelled with a lowercase c, so it does not override setOnClickListener. It stores the
     * listener and registers the panel itself, so onClick forwards each click with this panel as
     * the source.
     */
    public void setOnclickListener(android.view.View.OnClickListener listener) {
        mOnClickListener = listener;
        setOnClickListener(this);
    }

    NinePatchDrawable mSelector;
    Rect mSelectorRect = new Rect();
}
