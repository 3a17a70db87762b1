package com.branelia.widget.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 逐帧绘制的View: while it is shown, every frame calls onRender with a canvas of the view's own
 * size and the milliseconds since the view was created.
 */
public abstract class RenderView extends View {
    private final long startTime = SystemClock.uptimeMillis();
    private Bitmap frame;
    private Canvas frameCanvas;

    public RenderView(Context context) {
        this(context, null);
    }

    public RenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void onRender(Canvas canvas, long millisPassed);

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Drawn into a bitmap of the view's size, because onRender takes its size from the canvas.
        if (frame == null || frame.getWidth() != getWidth() || frame.getHeight() != getHeight()) {
            frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            frameCanvas = new Canvas(frame);
        }
        onRender(frameCanvas, SystemClock.uptimeMillis() - startTime);
        canvas.drawBitmap(frame, 0, 0, null);
        // 下一帧
        postInvalidateOnAnimation();
    }
}
