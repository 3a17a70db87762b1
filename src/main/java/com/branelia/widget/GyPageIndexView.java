/*
 * Standalone view that draws a horizontal row of dots, one per page, with the dot at the current
 * index in the select color. The owner sets the count and moves the index. The view measures
 * itself to fit the row exactly and draws from its top-left corner.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GyPageIndexView extends View {

    private int mNormalColor = 0xff666666;
    private int mSelectColor = 0xff333333;
    private int mDotDiameter = 5;
    private int mGap = 5;
    private int mCount;
    private int mCurIndex;
    private Paint mPaint = new Paint();
    private RectF mRectf = new RectF();

    public GyPageIndexView(Context context) {
        super(context);
        initData();
    }

    public GyPageIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData()
    {

    }

    public void setNormalColor(int color)
    {
        mNormalColor=color;
    }

    public void setSelectColor(int color)
    {
        mSelectColor = color;
    }

    public void setDotDiameter(int diameter)
    {
        this.mDotDiameter = diameter;
    }
    public void setGap(int gap)
    {
        mGap = gap;
    }

    /**
     * Only stores the count and requests neither layout nor a redraw, so the new size and dots
     * appear on the next measure and draw.
     */
    public void setCount(int count) {
        mCount = count;
    }

    public void setCurrentIndex(int index) {
        mCurIndex = index;
        // An index outside 0 to count-1 leaves every dot in the normal color.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are not applied; the size depends only on the dots.
        int itemWid = (int)(mDotDiameter * getResources().getDisplayMetrics().density);
        int itemGap = (int)(mGap * getResources().getDisplayMetrics().density);
        int wid = 0;
        int hei = itemWid;
        if(mCount > 0)
        {
            // Example: density 1.5 turns a diameter of 5 and a gap of 5 into 7 px each after
            // truncation, so 4 dots measure 4*7 + 3*7 = 49 px wide and 7 px high. With no dots the
            // width is 0.
            wid = mCount * itemWid + (mCount - 1) * itemGap;
        }
        setMeasuredDimension(wid, hei);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mCount > 0)
        {
            int itemWid = (int)(mDotDiameter * getResources().getDisplayMetrics().density);
            int itemGap = (int)(mGap * getResources().getDisplayMetrics().density);
            int px = 0;
            int py = 0;
            for(int i=0; i<mCount; i++, px+=(itemWid+itemGap)) {
                mRectf.set(px, py, px + itemWid, py + itemWid);
                mPaint.setColor(i == mCurIndex ? mSelectColor : mNormalColor);
                canvas.drawRoundRect(mRectf, itemWid, itemWid, mPaint);
            }
        }
    }
}
