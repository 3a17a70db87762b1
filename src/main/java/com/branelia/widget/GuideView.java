/*
 * Draws a dim overlay over the whole view, leaving a rectangular hole at the target set in pixels.
 * The hole comes from even-odd filling of two rectangles.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 新手引导遮罩: 半透明黑色铺满, 目标区域镂空
 */
public class GuideView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF target = new RectF();

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xB3000000);
        // With even-odd filling, the target lies inside both rectangles, so it is covered twice
        // and left unfilled, which makes the hole.
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    /**
     * 设置镂空区域: 宽、高和左上角位置(像素)
     */
    public void setTargetData(int width, int height, int left, int top) {
        target.set(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!target.isEmpty()) {
            // The target is empty at first, and also when width or height is zero, so no hole is
            // cut and the whole view is dimmed.
            path.addRect(target, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}
