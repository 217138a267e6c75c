/*
 * Draws a waveform as vertical bars mirrored around a center baseline, inside a band that starts
 * at startY and is drawHeight tall. Each sample's half-bar height is its wave value squared times
 * half the band height. Samples are placed at their draw X plus the scroll offset. Subclasses
 * reuse startY and drawHeight to add overlays.
 */
package com.naver.audioeditor.ui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.naver.audioeditor.data.WaveDrawData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WaveDrawer {
    private final float width;
    protected final float drawHeight;
    protected final int startY;

    private final Paint baselinePaint;
    private final Paint wavePaint;

    public WaveDrawer(Context context, float width, int startY, float height) {
        this.getClass().getName();
        this.width = width;
        this.startY = startY;
        this.drawHeight = height;
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_wave_rect_width);

        this.baselinePaint = new Paint();
        this.baselinePaint.setStyle(Paint.Style.STROKE);
        this.baselinePaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw));
        this.baselinePaint.setStrokeWidth(strokeWidth);

        this.wavePaint = new Paint();
        this.wavePaint.setStyle(Paint.Style.STROKE);
        this.wavePaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw));
        this.wavePaint.setStrokeWidth(strokeWidth);
    }

    public void draw(Canvas canvas, float offset, List<WaveDrawData> waveDrawData) {
        // The baseline sits at the band's vertical center and spans the full width.
        float halfHeight = this.drawHeight / 2;
        float middleY = this.startY + halfHeight;
        canvas.drawLine(0, middleY, this.width, middleY, baselinePaint);

        int dataSize = waveDrawData.size();
        List<Float> Points = new ArrayList<>();

        for (int i = 0; i < dataSize; i++) {
            float x = waveDrawData.get(i).getDrawPositionX() + offset;
            if (x < 0) {
                continue;
            }

            // Squaring makes the height non-negative and compresses small values: a value of 0.5
            // with a half-height of 100 gives 25 pixels each side of the center, while 1.0 gives
            // 100.
            float height = waveDrawData.get(i).getWaveValue() * halfHeight * waveDrawData.get(i).getWaveValue();
            // Zero-height samples add no line.
            if (height <= 0) {
                continue;
            }

            Points.add(x);
            Points.add(startY + halfHeight - height);
            Points.add(x);
            Points.add(startY + halfHeight + height);

            // The first sample past the right edge is kept, and then scanning stops.
            if (x > this.width) {
                break;
            }
        }

        // drawLines takes a float array of x0, y0, x1, y1 groups, so the list is copied into one.
        float lines[] = new float[Points.size()];
        for (int i = 0; i < Points.size(); i++) {
            lines[i] = Points.get(i);
        }

        canvas.drawLines(lines, wavePaint);
    }
}
