/*
 * Draws a progress arc for the recording countdown, starting at the top and filling clockwise.
 * setProgress turns progress into a sweep angle and redraws; onSizeChanged records the size,
 * installs a radial gradient shader on the paint and resets progress to zero.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.voicewriter.VoiceWriterConfig;

import util.DensityUtils;

import com.naver.naveraudio.R;

public class UiCountdownRing extends View {
    private Paint paint;

    private float strokeWidth;

    private int viewWidth, viewHeight;

    private float startAngle, sweepAngle;

    public UiCountdownRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeWidth = 3.0F;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setWillNotDraw(false);
    }

    /**
     * Fraction of a full turn, capped at 360: 25 of 100 gives 90 degrees, 150 of 100 gives 360.
     */
    private float computeSweep(float current, float total) {
        if (current > total) current = total;
        return (current / total) * 360f;
    }

    private void drawRing(Canvas canvas, float startAngle, float computeSweep) {
        paint.setColor(VoiceWriterConfig.getInstance().getPrimaryColor());
        // The bounds are inset by the stroke width so the rounded stroke is not clipped at the
        // view edges.
        RectF arc = new RectF(0 + strokeWidth, 0 + strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
        canvas.drawArc(arc, startAngle, computeSweep, false, paint);
    }

    /**
     * Replaces the paint with a fresh one, which also drops the shader set in onSizeChanged until
     * the next size change.
     */
    public void reset() {
        initPaint();
    }

    public void setProgress(int progress, int total) {
        sweepAngle = computeSweep(progress, total);
        // Android arcs start at three o'clock; -90 moves the start to twelve o'clock.
        startAngle = -90f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas, startAngle, sweepAngle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int prevWidth, int prevHeight) {
        super.onSizeChanged(w, h, prevWidth, prevHeight);
        paint.setShader(
                new RadialGradient(getWidth() / 2, getHeight() / 2, getHeight(),
                        DensityUtils.getColor(getResources(), R.color.ringGradient), DensityUtils.getColor(getResources(), R.color.ringGradient),
                        Shader.TileMode.CLAMP)
        );
        viewWidth = w;
        viewHeight = h;
        setProgress(0, 1);
    }
}
