/*
 * Draws itemNum star bitmaps in a row, with the first value stars selected. When selectable, a
 * touch maps its x to a 1-based star, sets value and notifies OnStarSelectedListener. Height is
 * fixed to the taller bitmap plus vertical padding. setDrawable must run before measuring, drawing
 * or a selectable touch, since those read both bitmaps.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingView extends View {

	private Bitmap starNormal, starSelected;
	private int itemGap = 0;
	private int itemNum = 5;
	private int value = 0;
	private boolean selectable = false;

	public static interface OnStarSelectedListener {
		void onSelected(int selected);
	}

	private OnStarSelectedListener mOnStarSelectedListener;

	public RatingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RatingView(Context context) {
		super(context);
		initView();
	}

	private void initView() {

	}

	public void setDrawable(int normalResId, int SelectedResId) {
		starNormal = BitmapFactory.decodeResource(getResources(), normalResId);
		starSelected = BitmapFactory.decodeResource(getResources(), SelectedResId);
		postInvalidate();
	}

	public void setItemGap(int gap) {
		// Stored in pixels; like setItemNum, it requests no redraw or layout.
		itemGap = dip2px(getContext(), gap);
	}

	public void setItemNum(int num) {
		itemNum = num;
	}

	public void setSelectable(boolean Selectable) {
		this.selectable = Selectable;
	}

	/**
	 * Not range-checked and does not notify the listener.
	 */
	public void setValue(int value) {
		this.value = value;
		postInvalidate();
	}

	public int getValue() {
		return value;
	}

	public void setOnStarSelectedListener(OnStarSelectedListener listener) {
		mOnStarSelectedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Math.max(starNormal.getHeight(), starSelected.getHeight()) + getPaddingTop() + getPaddingBottom(),
						MeasureSpec.EXACTLY));

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (selectable) {

			float x = event.getX();
			// With no padding, a 10 px gap and 40 px stars, left is 5 and itemWidth 50, so x 6 to
			// under 56 gives star 1 and x 56 gives 2. It runs for every action, so dragging
			// updates the rating.
			float left = getPaddingLeft() + itemGap / 2;
			int itemWidth = starNormal.getWidth() + itemGap;

			if (x > left) {
				int currentindex = (int) ((x - left + itemWidth - 1) / (float) itemWidth);
				onClickIndex(currentindex);
			}
		}

		return super.onTouchEvent(event);
	}

	private void onClickIndex(int currentindex) {
		// Only 1 to itemNum counts. Tapping star 1 at value 1 clears the value to 0, and tapping
		// the current value otherwise changes nothing and skips the listener.
		if (currentindex > 0 && currentindex <= itemNum) {
			if (value == 1 && currentindex == 1) {
				value = 0;
				postInvalidate();
				if (mOnStarSelectedListener != null) {
					mOnStarSelectedListener.onSelected(value);
				}
			} else
				if (value != currentindex) {
				value = currentindex;
				postInvalidate();
				if (mOnStarSelectedListener != null) {
					mOnStarSelectedListener.onSelected(value);
				}
			}

		}

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		int left = getPaddingLeft();
		// Stars advance by the wider bitmap plus the gap and are centered vertically, so a value
		// above itemNum fills all of them and 0 fills none.
		int itemWidth = Math.max(starNormal.getWidth(), starSelected.getWidth()) + itemGap;
		for (int i = 0; i < itemNum; i++) {
			if (value >= i + 1)
			{//绘制填充
				canvas.drawBitmap(starSelected, left, (getHeight() - starSelected.getHeight()) / 2, null);
			}
			else
			{//绘制未填充
				canvas.drawBitmap(starNormal, left, (getHeight() - starNormal.getHeight()) / 2, null);
			}
			left += itemWidth;

		}
	}
	 private static int dip2px(Context context, float dipValue)  
	{  
	        final float scale = context.getResources().getDisplayMetrics().density;  
	        // Adding 0.5 rounds positive results to the nearest pixel: 5 dp at density 1.5 is 7.5,
	        // stored as 8.
	        return (int) (dipValue * scale + 0.5f);  
	}  
}
