/*
 * Draws two translucent sine waves that fill the view below a water line. The level and shift
 * setters only store a value and invalidate; onDraw turns those values into two closed paths, both
 * built in one reused Path object. The behind wave runs a quarter wavelength ahead of the front
 * one.
 */
package com.lanvedex.client.qqxl.base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water wave: the level is a 0~1 ratio; waveShiftRatio (0~1) shifts the wave by one wavelength;
 * both can be driven by property animators ("waterLevelRatio", "waveShiftRatio").
 */
public class ChuckWaveView extends View {

    private static final float WAVE_HEIGHT_RATIO = 0.08f;

    private float mWaterLevelRatio;
    private float mWaveShiftRatio;

    private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public ChuckWaveView(Context context) {
        this(context, null);
    }

    public ChuckWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehindPaint.setStyle(Paint.Style.FILL);
        mBehindPaint.setColor(0x55FFFFFF);
        mFrontPaint.setStyle(Paint.Style.FILL);
        mFrontPaint.setColor(0x99FFFFFF);
    }

    /**
     * Water level ratio, 0 empty, 1 full; out of range or NaN is clamped.
     */
    public void setWaterLevelRatio(float ratio) {
        // Clamps the value to 0..1. NaN counts as 0, which onDraw treats as empty and draws
        // nothing for.
        if (Float.isNaN(ratio) || ratio < 0) {
            ratio = 0;
        } else if (ratio > 1) {
            ratio = 1;
        }
        // Redraws only on a real change, so a running animator does not invalidate without need.
        if (mWaterLevelRatio != ratio) {
            mWaterLevelRatio = ratio;
            invalidate();
        }
    }

    public void setWaveShiftRatio(float ratio) {
        // Not clamped: the sine repeats every 1.0, so a shift of 1.3 draws the same as 0.3.
        if (Float.isNaN(ratio)) {
            ratio = 0;
        }
        if (mWaveShiftRatio != ratio) {
            mWaveShiftRatio = ratio;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0 || mWaterLevelRatio <= 0) {
            return;
        }
        float amplitude = h * WAVE_HEIGHT_RATIO;
        // When full the crests still stay inside the view
        float level = (h + amplitude) * (1 - mWaterLevelRatio) - amplitude / 2;
        // The quarter-wavelength offset keeps the two crests from lining up.
        drawWave(canvas, w, h, level, amplitude, mWaveShiftRatio + 0.25f, mBehindPaint);
        drawWave(canvas, w, h, level, amplitude, mWaveShiftRatio, mFrontPaint);
    }

    private void drawWave(Canvas canvas, int w, int h, float level, float amplitude, float shift,
                          Paint paint) {
        // Makes one full sine period span the view width.
        double omega = 2 * Math.PI / w;
        // A shift of 1 moves the wave by w, one full period, so animating from 0 to 1 loops with
        // no jump.
        float offset = (float) (shift * w);
        mPath.reset();
        // Starting at the bottom-left and ending at the bottom-right closes the area below the
        // curve so it can be filled.
        mPath.moveTo(0, h);
        // Samples the curve every 4 px.
        for (int x = 0; x <= w; x += 4) {
            float y = level + amplitude * (float) Math.sin(omega * (x + offset));
            mPath.lineTo(x, y);
        }
        // The step can skip x = w (for w = 102 the loop stops at 100), so the right edge is added
        // exactly.
        mPath.lineTo(w, level + amplitude * (float) Math.sin(omega * (w + offset)));
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, paint);
    }
}
