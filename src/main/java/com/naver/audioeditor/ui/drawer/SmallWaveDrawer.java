/*
 * Draws a compact waveform overview as one full-height tick per visible sample position. It then
 * shades the right half of the area with the selection background. Sample amplitudes are not read;
 * only each sample's draw X, shifted by the scroll offset, matters.
 */
package com.naver.audioeditor.ui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.naver.audioeditor.data.WaveDrawData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.util.ViewUtils;

import java.util.List;

public class SmallWaveDrawer {
    private final float width;
    private final float height;

    private final Paint wavePaint;
    private final Paint backgroundPaint;

    public SmallWaveDrawer(Context context, float width, int top, float height) {
        this.width = width;
        this.height = height;

        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_wave_rect_small_width);
        this.wavePaint = new Paint();
        this.wavePaint.setStyle(Paint.Style.STROKE);
        this.wavePaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_accent));
        this.wavePaint.setStrokeWidth(strokeWidth);

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_select_background));
    }

    public void draw(Canvas canvas, float offset, List<WaveDrawData> waveDrawData) {
        float middleY = this.height / 2;
        int dataSize = waveDrawData.size();
        // Four floats per line: x0, y0, x1, y1.
        float linePoints[] = new float[dataSize * 4];
        int index = 0;

        for (int i = 0; i < dataSize; i++) {
            float x = waveDrawData.get(i).getDrawPositionX() + offset;
            // Samples scrolled left of 0 are skipped.
            if (x < 0) {
                continue;
            }
            // Shifting by half the stroke width puts the stroke's left edge at x instead of
            // centering the stroke on it; e.g. a stroke of 2 draws the line at x+1.
            linePoints[index++] = x + this.wavePaint.getStrokeWidth() / 2;
            linePoints[index++] = 0;
            linePoints[index++] = x + this.wavePaint.getStrokeWidth() / 2;
            // middleY * 2 equals height, so each tick spans the full height.
            linePoints[index++] = middleY * 2;

            // The first sample past the right edge is still added before the loop stops.
            if (x > this.width) {
                break;
            }
        }
        canvas.drawLines(linePoints, wavePaint);
        // Shades from the horizontal center to the right edge; height + 1 also covers the last
        // pixel row.
        canvas.drawRect(this.width / 2, 0, this.width, this.height + 1, backgroundPaint);

    }
}
