/*
 * Draws one row of equally spaced square markers, one per caption, choosing each marker's image
 * from the caption's state and from whether it is the current line. setCaptions supplies the list
 * and the view's exact size, and onMeasure then forces that size. The focused marker moves with
 * the left and right keys or follows touches. OK, or lifting a touch, hands the caption under the
 * focus to the registered OnCaptionItemClicker. getCaptionPointOffsetX uses the same spacing rule
 * as onDraw, so callers can place content over a given marker.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.branelia.network.model.HDCaptionModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

/**
 * 一个长条的view,用于先显示出来所有句子的状态标识<br>
 */
public class CaptionPointsView extends View implements TVKeyDownInterceptListener {
    private ArrayList<HDCaptionModel> items = new ArrayList<HDCaptionModel>();

    /**
     * The bitmaps are static, so all instances share them, and each constructor call decodes all
     * seven again and replaces them.
     */
    private static Bitmap normalPoint;// 普通句子
    private static Bitmap speakPoint;// 跟读句子
    private static Bitmap completedPoint;// 跟读结束点

    private static Bitmap normalPointPlaying;// 普通句子正在学习
    private static Bitmap speakPointPlaying;// 跟读句子正在学习
    private static Bitmap completedPointPlaying;// 跟读结束点正在学习

    private static Bitmap focusPoint;   // 按键选中

    /**
     * Drawn width and height of each marker: the normal bitmap's width times the horizontal scale
     * factor.
     */
    private float pointWidth;   // 点宽度
    /**
     * Set only by setCaptions. Until then both are 0 and onMeasure makes the view 0 by 0.
     */
    private float width;    // view宽度
    private float height;   // view高度

    /**
     * ! 当前获取焦点的点索引值
     */
    private int focusIndex = 0;

    /**
     * Compared by reference in onDraw and drawPoint, so only this exact object is drawn with the
     * playing images.
     */
    private HDCaptionModel curLine; //当前的句子

    private Paint paint = null;

    public CaptionPointsView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setTextSize(50 * TvViewAdaptUtils.getScaleX());
        paint.setAntiAlias(true);

        // 加载用到的资源
        normalPoint = BitmapFactory.decodeResource(getResources(), R.drawable.recognize_icon_point_normal);
        speakPoint = BitmapFactory.decodeResource(getResources(), R.drawable.recognize_icon_point_speak);
        completedPoint = BitmapFactory.decodeResource(getResources(), R.drawable.recognize_icon_point_completed);

        normalPointPlaying = BitmapFactory.decodeResource(getResources(), R.drawable.recognize_icon_point_normal_playing);
        speakPointPlaying = BitmapFactory.decodeResource(getResources(), R.drawable.recognize_icon_point_speak_playing);
        completedPointPlaying = BitmapFactory.decodeResource(getResources(), R.drawable.recognize_icon_point_completed_playing);

        focusPoint = BitmapFactory.decodeResource(getResources(), R.drawable.recognize_icon_point_focus_bg);

        pointWidth = normalPoint.getWidth() * TvViewAdaptUtils.getScaleX();
    }

    public void setCaptions(ArrayList<HDCaptionModel> captionModels, float width, float height) {
        GyLog.d("--------------------------CaptionTextView setCaptionContent()");
        // focusIndex is kept across a new list, which is why the key and touch paths check it
        // against items.size before calling items.get.
        items.clear();
        this.width = width;
        this.height = height;
        items.addAll(captionModels);
        requestLayout();
    }

    public void setCurLine(HDCaptionModel item) {
        this.curLine = item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wid = (int) width;
        int hei = (int) height;
        // The parent's measure specs are ignored. The view always takes exactly the size given to
        // setCaptions.
        super.onMeasure(MeasureSpec.makeMeasureSpec(wid, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(hei, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            if (KeyEventUtils.isLeft(keyCode)) {
                // Left and right return true only when the focus actually moves, so at either end
                // the key is left for other handlers.
                if (focusIndex > 0) {
                    focusIndex--;
                    postInvalidate();
                    return true;
                }
            } else if (KeyEventUtils.isRight(keyCode)) {
                if (focusIndex < items.size() - 1) {
                    focusIndex++;
                    postInvalidate();
                    return true;
                }
            } else if (KeyEventUtils.isOk(keyCode)) {
                if (onCaptionItemClicker != null && focusIndex < items.size())
                    onCaptionItemClicker.onCaptionClicked(items.get(focusIndex));
                // OK is always consumed, even with no listener or an empty list.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, moves included, shifts the focus to the marker under the finger, and
        // the event is always consumed.
        this.focusIndex = getClickedCaptionIndex(event.getX(), event.getY());
        if (getContext() instanceof TvBaseFragmentActivity)
            ((TvBaseFragmentActivity) getContext()).setFocusView(CaptionPointsView.this);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            postInvalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The click fires on release and uses the index of the release position, not of the
            // press.
            if (onCaptionItemClicker != null && focusIndex < items.size())
                onCaptionItemClicker.onCaptionClicked(items.get(focusIndex));
        }

        return true;
    }

    private int getClickedCaptionIndex(float x, float y) {
        int index;
        int size = items.size();
        if (size == 0) {
            index = 0;
        } else {
            float margin = 0;
            if (size > 1) {
                // Free width is split evenly between the gaps, so the first marker sits at the
                // left edge and the last at the right edge. Example: width 1000, pointWidth 40 and
                // six captions give margin (1000 - 240) / 5 = 152 and a slot of 192, so x = 400
                // yields index 2.
                margin = (getWidth() - pointWidth * size) / (size - 1);
            }
            index = (int) (x / (pointWidth + margin));
            // Touches left of the row, or past the last slot, are clamped to the first or last
            // marker.
            if (index >= size || index < 0) {
                if (index >= size) {
                    index = size - 1;
                } else {
                    index = 0;
                }
            }
        }
        return index;
    }

    public int getCaptionPointOffsetX(HDCaptionModel captionModel) {
        int index;
        int size = items.size();
        index = items.indexOf(captionModel);
        // A caption that is not in the list falls back to the first marker.
        if (index == -1) {
            index = 0;
        }

        float margin = 0;
        if (size > 1) {
            margin = (getWidth() - pointWidth * size) / (size - 1);
        }
        // Returns the horizontal centre of the marker. With the numbers above, index 2 gives 20 +
        // 2 * 192 = 404.
        float totalOffX = pointWidth / 2;
        if (index > 0) {
            totalOffX += index * (pointWidth + margin);
        }
        return (int) totalOffX;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        GyLog.d("--------------------------CaptionTextView onDraw()" + getWidth());
        super.onDraw(canvas);
        float xOffset = 0;
        float totalOffX = 0;

        int size = items.size();
        if (size == 0) {
            return;
        }
        float margin = 0;
            if (size > 1) {
                margin = (getWidth() - pointWidth * size) / (size - 1);
            }
            xOffset = 0;
            // Markers are square and sit on the bottom edge of the view.
            float yoffset = getHeight() - pointWidth;

            for (int i = 0; i < size; i++) {
                HDCaptionModel captionModel = items.get(i);
                totalOffX = xOffset;
                drawPoint(canvas, captionModel, totalOffX, yoffset);
                // 显示序号: 焦点所在的点或当前的句子
                boolean showIndex = false;
                // The number above the focused marker shows only while the view is focused or
                // selected. The current line always shows its number.
                if ((isFocused() || isSelected()) && i == focusIndex) {
                    showIndex = true;
                } else if (captionModel == curLine) {
                    showIndex = true;
                }
                if (showIndex) {
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(28 * TvViewAdaptUtils.getScaleX());
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    paint.setAntiAlias(true);
                    // Numbers shown are 1-based.
                    String text = i + 1 + "";
                    // The text is centred horizontally over the marker. Its baseline sits at 8/11
                    // of the text size from the top of the view.
                    float xo = totalOffX + (pointWidth - paint.measureText(text)) / 2;
                    float yo = paint.getTextSize() * 8.0f / 11.0f;
                    canvas.drawText(text, xo, yo, paint);
                }
                xOffset = totalOffX + pointWidth + margin;
            }
    }

    private void drawPoint(Canvas canvas, HDCaptionModel captionModel, float xOffset, float yOffset) {
        Rect dstRect = new Rect((int) xOffset, (int) yOffset, (int)(xOffset + pointWidth), (int)(yOffset + pointWidth));
        // The source rectangle always spans normalPoint's size and is used for whichever image is
        // drawn, scaled into the pointWidth square.
        Rect srcRect = new Rect(0, 0, normalPoint.getWidth(), normalPoint.getHeight());

        if (captionModel == curLine) {
            // endFlag takes priority over isSpeakLine, both for the current line and for every
            // other caption.
            if (captionModel.endFlag) {
                canvas.drawBitmap(completedPointPlaying, srcRect, dstRect, paint);
            } else if (captionModel.isSpeakLine()) {
                canvas.drawBitmap(speakPointPlaying, srcRect, dstRect, paint);
            } else {
                canvas.drawBitmap(normalPointPlaying, srcRect, dstRect, paint);
            }
        } else {
            if (captionModel.endFlag == true) {// 学习结束的句子
                canvas.drawBitmap(completedPoint, srcRect, dstRect, paint);
            } else if (captionModel.isSpeakLine()) {// 跟读句子
                canvas.drawBitmap(speakPoint, srcRect, dstRect, paint);
            } else {// 普通句子
                canvas.drawBitmap(normalPoint, srcRect, dstRect, paint);
            }
        }
        // 处理选中状态
        if (isFocused() || isSelected()) {
            // The focus image is drawn after the state image, so it lies on top. indexOf finds the
            // first equal caption in the list.
            if (focusIndex == items.indexOf(captionModel)) {
                canvas.drawBitmap(focusPoint, srcRect, dstRect, paint);
            }
        }
    }

    private OnCaptionItemClicker onCaptionItemClicker;

    public void setOnCaptionItemClicker(OnCaptionItemClicker onCaptionItemClicker) {
        this.onCaptionItemClicker = onCaptionItemClicker;
    }

    public interface OnCaptionItemClicker {
        void onCaptionClicked(HDCaptionModel captionModel);
    }

}
