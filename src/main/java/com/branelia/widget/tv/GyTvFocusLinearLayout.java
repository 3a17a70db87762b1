/*
 * Wraps a LinearLayout around a GyTvFocusEffectUtils helper and forwards the focus settings to it.
 * After the normal child pass it draws the chosen focused view a second time, then the helper's
 * effect. The helper is bound in every constructor and unbound on detach.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可以设置焦点view的linearlayout
 *
 */
public class GyTvFocusLinearLayout extends LinearLayout {
	private static final String TAG = "GyTvFocusLinearLayout";

	private GyTvFocusEffectUtils effectUtils = null;

	private boolean drawFocusView = false;

	public GyTvFocusLinearLayout(Context context) {
		super(context);
		init();
	}

	public GyTvFocusLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GyTvFocusLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor calls this, so effectUtils is non-null in all other methods.
	 */
	private void init() {
		effectUtils = new GyTvFocusEffectUtils(getContext());
		effectUtils.bindView(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Releases the binding made in init before the superclass detach runs.
		effectUtils.unbindView(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Queues a redraw so the effect is repainted for the new selected state; postInvalidate
		// may be called off the UI thread.
		postInvalidate();
	}

	// 设置是否显示焦点效果
	public void setShowEffect(boolean isshow) {
		effectUtils.setShowEffect(isshow);
	}

	// 设置焦点绘制
	public void setFocusDrawable(Drawable drawable) {
		effectUtils.setFocusDrawable(drawable);
	}

	public void setFocusDrawablePadding(int left, int top, int right, int bottom) {
		effectUtils.setFocusDrawablePadding(left, top, right, bottom);
	}

	// 设置焦点view
	public void setFocusedView(View view) {
		effectUtils.setFocusedView(view);
	}

	// 设置焦点缩放
	public void setFocuseScale(float focuseScale) {
		effectUtils.setFocusScale(focuseScale);
	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		drawFocusView = false;
		super.dispatchDraw(canvas);
		drawFocusView = true;

		if (effectUtils.isShowEffect()) {
			if (effectUtils.getFocusedView() != null) {
				// super.dispatchDraw has already drawn the focused view once. Drawing it again
				// puts it above overlapping siblings, and the helper's effect is then painted over
				// it.
				drawChild(canvas, effectUtils.getFocusedView(),
						getDrawingTime());
			}
			effectUtils.postDispatchDraw(this, canvas);
		}
	}
}
