/*
 * ViewPager that draws a row of page dots over its bottom-right corner and can advance its pages
 * automatically. The dots are drawn in dispatchDraw after the pages, so they sit on top, and
 * setCurrentItem is overridden to redraw them when the page changes. startScroll starts a Timer
 * whose background task posts a tick to a main-thread Handler every three seconds. Each tick moves
 * to the next page or wraps to the first. stopScroll, or detaching from the window, cancels the
 * timer.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

public class GyBannerViewPager extends ViewPager {

    private int mNormalColor = 0xff666666;
    private int mSelectColor = 0xff333333;
    /**
     * The diameter and gap are in dp and are multiplied by the screen density at draw time.
     */
    private int mDotDiameter = 5;
    private int mGap = 5;
    private Paint mPaint = new Paint();
    private RectF mRectf = new RectF();

    public GyBannerViewPager(Context context) {
        super(context);
    }

    public GyBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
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
    public void setDotGap(int gap)
    {
        mGap = gap;
    }



    public void startScroll()
    {
        startTimer();
    }
    public void stopScroll()
    {
        stopTimer();
    }


    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        postInvalidate();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PagerAdapter adapter = getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        int curIndex = getCurrentItem();
        if(count > 0)
        {
            float density = getResources().getDisplayMetrics().density;
            int itemWid = (int)(mDotDiameter * density);
            int itemGap = (int)(mGap * density);
            int marginHorizontal = (int) (18*density);
            int marginVertical = (int) (5*density);
            // Example: density 2 with 3 pages, diameter 5 and gap 5 gives itemWid 10, itemGap 10
            // and totalWid 3*10 + 2*10 = 50, so the row ends 36 px left of the right padding edge.
            int totalWid =  itemWid * count + (count - 1) * itemGap;
            // getScrollX and getScrollY are added because ViewPager scrolls its canvas to show
            // pages; without them the dots would slide away with each page.
            int posX = getScrollX() + getWidth() - getPaddingRight() - totalWid - marginHorizontal;
            int posY = getScrollY() + getHeight() - getPaddingBottom() - itemWid - marginVertical;
            for(int i=0; i<count; i++, posX+=(itemWid+itemGap)) {
                mRectf.set(posX, posY, posX + itemWid, posY + itemWid);
                mPaint.setColor(i == curIndex ? mSelectColor : mNormalColor);
                // A corner radius equal to the full width makes each rectangle draw as a circle.
                canvas.drawRoundRect(mRectf, itemWid, itemWid, mPaint);
            }
        }
    }


    private static final long PERIOD = 3000;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created on the constructing thread, normally the main thread, so the Timer thread can post
     * page changes to it.
     */
    private Handler handler = new Handler();
    private Runnable periodicTic = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null) {
                int curIndex = getCurrentItem();
                // The last page wraps to the first without smooth scrolling; every other page
                // scrolls smoothly to the next one.
                if (curIndex == adapter.getCount() - 1) {
                    setCurrentItem(0, false);
                } else {
                    setCurrentItem(curIndex + 1, true);
                }
            }
        }
    };

    private void startTimer() {
        // Stopping first means repeated calls to startScroll leave only one timer running.
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(periodicTic);
            }
        };
        // The first tick comes one full period after starting, and later ticks follow every 3000
        // ms.
        timer.schedule(timerTask, PERIOD, PERIOD);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
