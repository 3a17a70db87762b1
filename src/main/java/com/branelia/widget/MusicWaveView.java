/*
 * Draws an animated, mirrored sound wave each time onRender receives a canvas and the elapsed
 * milliseconds. It samples a damped sine at 65 x positions and builds an upper path, a mirrored
 * lower path and a flattened center path. The paths are drawn through offscreen layers, where
 * SRC_IN gradient rectangles tint the strokes and fills. A thread started in the constructor posts
 * a random target amplitude about every 200 ms through setNextAmplitude. Each render,
 * getCurAmplitude eases curAmplitude a tenth of the way toward that target, so the wave height
 * glides rather than jumps.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.branelia.widget.tv.RenderView;

import java.util.Random;

/*
 * 音波起伏效果
 */
public class MusicWaveView extends RenderView {
    @SuppressWarnings("unused")
    private static final String TAG = "MusicWaveView";
    /**
     * Number of equal intervals across the width; the sampling arrays hold one more entry so that
     * both x 0 and x = width are sampled, 65 points in all.
     */
    private static final int SAMPLING_SIZE = 64;

    private final Paint paint = new Paint();
    private final Path firstPath;
    private final Path secondPath;
    private final Path centerPath;
    /**
     * Nine [x, y] pairs reused every render, filled in sampling order. A zero-height entry is
     * stored at the first and last sample and at a local minimum of |v| after a crest. A crest
     * entry with its signed y is stored at a local maximum of |v| after such a point.
     */
    private final float[][] crestAndCrossPints;
    private final RectF rectF;

    private final Xfermode xfermode;

    private final int backgroundColor;

    private final int midAreaStartColor;

    private final int midAreaEndColor;

    /**
     * The top path runs the mid-area gradient in reverse, and the bottom path reuses it unchanged.
     */
    private final int topPathStartColor;

    private final int topPathEndColor;

    private final int midPathStartColor;

    private final int midPathEndColor;

    private final int bottomPathStartColor;

    private final int bottomPathEndColor;

    // Y轴方向为0时的坐标
    private int centerHeight;
    private int width;
    private int height;
    // 振幅
    private int amplitude;
    // 最高峰值
    private int wavTopHeight;

    // X轴坐标
    private float[] samplingX;
    // X轴坐标映射，由samplingX映射到[-2, 2] 区域上
    private float[] mapX;

    /**
     * Applied after the amplitude: at height 720 the peak amplitude is 180 px, so a 1.0 target
     * gives at most 54 px above or below center.
     */
    private float vScale = 0.3f;

    private long lastChangeTime;

    /**
     * Written by the feed thread (target and step) and read by onRender, which moves curAmplitude
     * by stepAmplitude until it equals nextAmplitude. Both start near zero, so the first frames
     * are almost flat.
     */
    private float nextAmplitude = 0.01f;
    private float curAmplitude = 0.01f;
    private float stepAmplitude = 0f;
    private Thread amplitudeThread;

    public MusicWaveView(Context context) {
        this(context, null);
    }

    public MusicWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setDither(true);
        paint.setAntiAlias(true);

        firstPath = new Path();
        secondPath = new Path();
        centerPath = new Path();

        crestAndCrossPints = new float[9][];
        for (int i = 0; i < 9; ++i) {
            crestAndCrossPints[i] = new float[2];
        }

        rectF = new RectF();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        backgroundColor = Color.rgb(0xfd, 0xfc, 0xf2);
        midAreaStartColor = 0xff66aaf1;
        midAreaEndColor = 0xffab5aff;

        topPathStartColor = midAreaEndColor;
        topPathEndColor = midAreaStartColor;

        midPathStartColor = 0xffffffff;
        midPathEndColor = 0xffffffff;

        bottomPathStartColor = topPathEndColor;
        bottomPathEndColor = topPathStartColor;

        init();
    }

    private void init() {
        // Produces a target from 0.00 to 0.99 in steps of 0.01 on its own thread.
        amplitudeThread = new Thread() {

            @Override
            public void run() {
                Random random = new Random();
                while (true) {
                    setNextAmplitude(random.nextInt(100) / 100f);
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        // An interrupt surfaces here whether it arrives during or before the
                        // sleep, and it is the loop's only exit.
                        return;
                    }
                }
            }

        };
        // Started from the constructor, so targets are produced before the view is attached or
        // first rendered.
        amplitudeThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The view leaves the window when its screen is destroyed; the feed thread ends with it.
        amplitudeThread.interrupt();
        super.onDetachedFromWindow();
    }

    /**
     * Accepts a target only if at least 200 ms of uptime have passed since the last accepted one.
     * It sets the step to a tenth of the gap: from 0.2 toward 0.7 the step is 0.05, and the target
     * is reached after ten getCurAmplitude calls.
     */
    public void setNextAmplitude(float amplitude) {
        long thisTime = SystemClock.uptimeMillis();
        if (thisTime - lastChangeTime >= 200) { // 两次振幅变化至少间隔200毫秒
            lastChangeTime = thisTime;
            nextAmplitude = amplitude;
            if (curAmplitude != nextAmplitude) {
                stepAmplitude = (nextAmplitude - curAmplitude) / 10f;
            }
        }
    }

    /**
     * Each call advances the easing by one step and clamps overshoot from float rounding, so it
     * should run once per frame. With wavTopHeight 180 and curAmplitude 0.5 it returns 90.
     */
    public int getCurAmplitude() {
        if (curAmplitude < nextAmplitude) {
            curAmplitude += stepAmplitude;
            if (curAmplitude > nextAmplitude) {
                curAmplitude = nextAmplitude;
            }
        } else if (curAmplitude > nextAmplitude) {
            curAmplitude += stepAmplitude;
            if (curAmplitude < nextAmplitude) {
                curAmplitude = nextAmplitude;
            }
        }
        return (int) (wavTopHeight * curAmplitude);
    }

    @Override
    protected void onRender(Canvas canvas, long millisPassed) {
        // Geometry is computed once from the first canvas and then reused, so later size changes
        // do not reach samplingX, mapX or the heights.
        if (samplingX == null) {
            width = canvas.getWidth();
            height = canvas.getHeight();
            centerHeight = height >> 1;
            wavTopHeight = (int) (height >> 2);

            samplingX = new float[SAMPLING_SIZE + 1];
            mapX = new float[SAMPLING_SIZE + 1];
            // With width 1280 the gap is 20 px: samplingX runs 0, 20 … 1280 and mapX runs -2 to 2,
            // with 640 mapping to 0, where the envelope is 1.
            final float gap = width / (float) SAMPLING_SIZE;
            for (int i = 0; i <= SAMPLING_SIZE; ++i) {
                final float x = i * gap;
                samplingX[i] = x;
                mapX[i] = x / width * 4 - 2;
            }
        }

        canvas.drawColor(backgroundColor);

        firstPath.rewind();
        secondPath.rewind();
        centerPath.rewind();
        firstPath.moveTo(0, centerHeight);
        secondPath.moveTo(0, centerHeight);
        centerPath.moveTo(0, centerHeight);

        // calcValue takes this offset modulo 2 and multiplies it by pi, so the shape repeats every
        // 1400 ms. Because the phase is subtracted, the wave drifts right.
        final float offset = millisPassed / 700f;
        // 当前振幅逐步逼近目标振幅
        amplitude = getCurAmplitude();

        float lastV;
        float curV = 0;

        // Values are computed one sample ahead so that each point can be compared with both
        // neighbours when finding extrema of |v|.
        float nextV = (float) (amplitude * calcValue(mapX[0], offset)) * vScale;
        boolean lastIsCrest = false;
        int crestAndCrossCount = 0;
        for (int i = 0; i <= SAMPLING_SIZE; ++i) {
            final float x = samplingX[i];

            lastV = curV;
            curV = nextV;
            if (i < SAMPLING_SIZE) {
                nextV = (float) (amplitude * calcValue(mapX[i + 1], offset)) * vScale;
            } else {
                nextV = 0;
            }

            // A positive v goes down on screen for firstPath and up for secondPath, making the two
            // mirror images; centerPath moves at a fifth of that.
            firstPath.lineTo(x, centerHeight + curV);
            secondPath.lineTo(x, centerHeight - curV);
            centerPath.lineTo(x, centerHeight + curV / 5);

            final float absLastV = Math.abs(lastV);
            final float absCurV = Math.abs(curV);
            final float absNextV = Math.abs(nextV);

            if (i == 0 || i == SAMPLING_SIZE || (lastIsCrest && (absCurV < absLastV) && (absCurV < absNextV))) {
                crestAndCrossPints[crestAndCrossCount][0] = x;
                crestAndCrossPints[crestAndCrossCount][1] = 0;
                lastIsCrest = false;

                crestAndCrossCount++;
            } else if (!lastIsCrest && absCurV > absLastV && absCurV > absNextV) {
                crestAndCrossPints[crestAndCrossCount][0] = x;
                crestAndCrossPints[crestAndCrossCount][1] = curV;
                lastIsCrest = true;

                crestAndCrossCount++;
            }
        }
        // Pins each path's end to the center line, since the last sample still carries a small
        // value (the envelope at mapX 2 is about 0.018).
        firstPath.lineTo(width, centerHeight);
        secondPath.lineTo(width, centerHeight);
        centerPath.lineTo(width, centerHeight);

        // Scales against a 1280 px reference with integer division: width 1280 gives 6, 1000 gives
        // 4.
        int lineStrokeWidth = 6 * getWidth() / 1280;

        // Each stroke gets its own layer so that the SRC_IN rectangle after it tints only that
        // stroke's pixels; restoreToCount then composites the result onto the canvas.
        int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(midPathStartColor);
        paint.setStrokeWidth(lineStrokeWidth);
        canvas.drawPath(firstPath, paint);

        // With a shader set, the color contributes only its opaque alpha, and the gradient
        // supplies the hue.
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        // 设置SRC_IN的工作模式
        paint.setXfermode(xfermode);
        paint.setShader(new LinearGradient(0, 0, width, height, topPathStartColor, topPathEndColor, Shader.TileMode.CLAMP));
        rectF.set(0, 0, width, height);
        canvas.drawRect(rectF, paint);

        canvas.restoreToCount(saveCount);

        // Cleared before the next layer; otherwise the next stroke would be drawn SRC_IN into an
        // empty layer and leave nothing.
        paint.setShader(null);
        paint.setXfermode(null);
        saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(midPathEndColor);
        paint.setStrokeWidth(lineStrokeWidth);
        canvas.drawPath(secondPath, paint);

        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        // 设置SRC_IN的工作模式
        paint.setXfermode(xfermode);
        paint.setShader(new LinearGradient(0, 0, width, height, bottomPathStartColor, bottomPathEndColor, Shader.TileMode.CLAMP));
        rectF.set(0, 0, width, height);
        canvas.drawRect(rectF, paint);

        canvas.restoreToCount(saveCount);

        paint.setShader(null);
        paint.setXfermode(null);
        // The white fills of both paths, each closed back to the center line, form a mask so that
        // the rectangles below show only inside the wave.
        saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        canvas.drawPath(firstPath, paint);
        canvas.drawPath(secondPath, paint);

        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        // 设置SRC_IN的工作模式
        paint.setXfermode(xfermode);

        // Each box spans from a low entry (i - 2) to the next one (i), with its height set by the
        // crest between them. Entries x 0, crest 27 at 300 and x 640 give a box from 0 to 640
        // covering center ± 27.
        for (int i = 2; i < crestAndCrossCount; i += 2) {
            final float x0 = crestAndCrossPints[i - 2][0];
            final float y0 = crestAndCrossPints[i - 1][1];
            final float x1 = crestAndCrossPints[i][0];

            float startX = x0, endX = x1;
            paint.setShader(new LinearGradient(0, 0, width, height, bottomPathStartColor, bottomPathEndColor, Shader.TileMode.CLAMP));
            rectF.set(startX, centerHeight + y0, endX, centerHeight - y0);
            canvas.drawRect(rectF, paint);
        }

        paint.setShader(null);
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);

        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(topPathStartColor);
        canvas.drawPath(firstPath, paint);

        paint.setColor(bottomPathStartColor);
        canvas.drawPath(secondPath, paint);
    }

    /**
     * A sine with spatial factor 3π/4, shifted by the time phase, is multiplied by (4 / (x^4 +
     * 4))^2.5. The envelope is 1 at 0, about 0.57 at ±1 and about 0.018 at ±2, so the result stays
     * within -1..1 and tapers at the edges.
     */
    private double calcValue(float mapX, float offset) {
        double sinFunc = Math.sin(3 * Math.PI / 4 * mapX - offset % 2 * Math.PI);
        double recessionFunc = Math.pow(4 / (Math.pow(mapX, 4) + 4), 2.5);
        return sinFunc * recessionFunc;
    }
}
