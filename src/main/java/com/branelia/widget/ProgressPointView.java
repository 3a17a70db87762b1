/*
 * Draws a row of point markers, one for each entry of durationNodes except the last, which serves
 * only as the total used to place the others. Left, right and OK keys arriving through
 * onKeyDownIntercept, as well as touches, move focusIndex. Both report the node value at that
 * index to OnNodeItemClicker. The view's size comes only from setDurationNodes and is forced in
 * onMeasure. Marker bitmaps are decoded on first draw into static fields.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

public class ProgressPointView extends View implements TVKeyDownInterceptListener {
    private float height, width;
    private float pointWidth;
    /**
     * The last value is never drawn. Nodes 0, 3000, 6000, 10000 in a 440 px view with 40 px points
     * draw at x 0, 120 and 240.
     */
    private ArrayList<Integer> durationNodes = new ArrayList<Integer>();

    private static Bitmap normalPoint, normalPointPlaying, speakPoint, speakPointPlaying;// 普通、说的
    private static Bitmap focusPoint;

    private int focusIndex = 0;
    /**
     * Holds a node value, not a position: drawPoint shows the playing bitmap where the value
     * equals it. Setting it requests no redraw.
     */
    private int curNode;

    private OnNodeItemClicker onNodeItemClicker;

    private Paint paint = new Paint();

    public ProgressPointView(Context context) {

        super(context);
        init();
    }

    private void init() {
        pointWidth = 40 * TvViewAdaptUtils.getScaleX();
    }

    /**
     * Copies the list and the target size, then requests layout so onMeasure applies the size;
     * focusIndex is left as it was.
     */
    public void setDurationNodes(ArrayList<Integer> mDurationNodes, float width, float height) {
        this.durationNodes.clear();
        this.width = width;
        this.height = height;
        this.durationNodes.addAll(mDurationNodes);
        requestLayout();
    }

    public void setCurNode(int curNode) {
        this.curNode = curNode;
    }

    public int getCurNode() {
        return this.curNode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and uses the size from setDurationNodes, which is 0 by 0
        // before that call.
        int wid = (int) width;
        int hei = (int) height;
        super.onMeasure(MeasureSpec.makeMeasureSpec(wid, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(hei, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent event) {
        if (KeyEventUtils.isLeft(keyCode)) {
            if (focusIndex > 0) {
                focusIndex--;
                postInvalidate();
                return true;
            }
        } else if (KeyEventUtils.isRight(keyCode)) {
            // Stops at size - 2, the last drawn point. At either end the key is not consumed, and
            // the method returns false.
            if (focusIndex < durationNodes.size() - 2) {
                focusIndex++;
                postInvalidate();
                return true;
            }
        } else if (KeyEventUtils.isOk(keyCode)) {
            // The size - 1 bound also excludes an empty list; OK is consumed even when nothing is
            // reported.
            if (onNodeItemClicker != null && focusIndex < durationNodes.size() - 1) {
                onNodeItemClicker.onNodeClicked(durationNodes.get(focusIndex));
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action, moves included, refocuses the nearest point, but only ACTION_DOWN redraws
        // and only ACTION_UP reports a click.
        focusIndex = getClickedCaptionIndex(event.getX(), event.getY());

        if (getContext() instanceof TvBaseFragmentActivity) {
            ((TvBaseFragmentActivity) getContext()).setFocusView(this);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            postInvalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (onNodeItemClicker != null && focusIndex < durationNodes.size() - 1) {
                onNodeItemClicker.onNodeClicked(durationNodes.get(focusIndex));
            }
        }

        return true;
    }

    /**
     * Uses only x and picks the drawn point whose left edge is nearest, with ties going to the
     * lower index. With edges 0, 120, 240 and x 190, the distances are 190, 70, 50, giving 2.
     * Fewer than two nodes give 0.
     */
    private int getClickedCaptionIndex(float x, float y) {
        int size = durationNodes.size();
        if (size == 0)
            return 0;
        ArrayList<Float> gaps = new ArrayList<Float>();
        for (int i = 0; i < size - 1; i++) {
            float f = durationNodes.get(i);
            float start = (getWidth() - pointWidth) * f / durationNodes.get(size - 1);
            gaps.add(Math.abs(start - x));
        }
        int temp = 0;
        for (int i = 1; i < gaps.size(); i++) {
            if (gaps.get(temp) > gaps.get(i)) {
                temp = i;
            }
        }
        return temp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        GyLog.d("-----onDraw-----");
        super.onDraw(canvas);
        int size = durationNodes.size();
        if (size == 0)
            return;

        // Centers the square point vertically in the view.
        float top = getHeight() / 2 - pointWidth / 2;

        for (int i = 0; i < size - 1; i++) {
            float f = durationNodes.get(i);
            float start = (getWidth() - pointWidth) * f / durationNodes.get(size - 1);
            drawPoint(canvas, durationNodes.get(i), start, top);
        }

    }

    /**
     * captionIndex receives the node value. The source rect comes from normalPoint and is used for
     * every bitmap.
     */
    private void drawPoint(Canvas canvas, int captionIndex, float x, float y) {
        if (paint == null) {
            paint = new Paint();
            paint.setTextSize(50 * TvViewAdaptUtils.getScaleX());
            paint.setAntiAlias(true);
        }
        if (normalPoint == null) {
            normalPoint = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_normal);
            speakPoint = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_speak);

            normalPointPlaying = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_normal_playing);
            speakPointPlaying = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_speak_playing);
            focusPoint = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_focus_bg);
        }

        Rect rect = new Rect((int) (x), (int) (y), (int) (x + pointWidth), (int) (y + pointWidth));
        Rect src_rect = new Rect(0, 0, normalPoint.getWidth(), normalPoint.getHeight());

        if (captionIndex == curNode) {
            canvas.drawBitmap(normalPointPlaying, src_rect, rect, paint);
        } else {
            canvas.drawBitmap(normalPoint, src_rect, rect, paint);
        }

        // indexOf finds the first position of a value, so with duplicates, focusing the first copy
        // highlights every copy and focusing a later copy highlights none.
        if ((isFocused() || isSelected()) && focusIndex == durationNodes.indexOf(captionIndex)) {
            canvas.drawBitmap(focusPoint, src_rect, rect, paint);
        }
    }

    public void setOnNodeItemClicker(OnNodeItemClicker clicker) {
        this.onNodeItemClicker = clicker;
    }

    /**
     * Called with the node value at the focused position.
     */
    public interface OnNodeItemClicker {
        public void onNodeClicked(int clickedIndex);
    }

}
