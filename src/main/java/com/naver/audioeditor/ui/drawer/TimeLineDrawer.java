/*
 * Draws a time ruler: a horizontal rule across the width at a fixed Y, with a tick and a text
 * label every labelStep pixels of timeline. Positions are scanned pixel by pixel from timeline X 0
 * and shifted by the scroll offset. Labels come from DrawUtils.toLabel, using the unit passed to
 * draw and the tick's ordinal.
 */
package com.naver.audioeditor.ui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.naveraudio.R;
import com.naver.audioeditor.util.DrawUtils;
import com.naver.audioeditor.util.ViewUtils;

public class TimeLineDrawer {
    /**
     * Pixel distance between labeled ticks; it must be non-zero because draw takes the position
     * modulo it.
     */
    private int labelStep;
    private int width;

    private int top;
    private int labelHeight;

    private int verticalLineWidth, verticalLineHeight, horizontalLineHeight;

    private Paint textPaint;
    private Paint verticalLinePaint, horizontalLinePaint;

    public TimeLineDrawer(Context context, int width, int timeLineHeight, int labelStep) {
        this.width = width;

        this.top = timeLineHeight;

        this.labelStep = labelStep;
        int labelSize = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_time_label_size);
        this.labelHeight = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_time_label_height);

        this.verticalLineWidth = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_time_vertical_width);
        this.verticalLineHeight = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_time_vertical_height);
        this.horizontalLineHeight = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_time_horizontal_height);

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(labelSize);
        this.textPaint.setTypeface(ConfigManager.getInstance().getRegularFont());
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_text));

        this.verticalLinePaint = new Paint();
        this.verticalLinePaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_v_line));
        this.verticalLinePaint.setStyle(Paint.Style.FILL);

        this.horizontalLinePaint = new Paint();
        this.horizontalLinePaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_h_line));
        this.horizontalLinePaint.setStyle(Paint.Style.FILL);
    }

    public void draw(Canvas canvas, float offset, float duration, int unit) {
        // The horizontal rule is drawn first, and the ticks start directly below it.
        canvas.drawRect(0, top, width, top + horizontalLineHeight, horizontalLinePaint);
        // Scans one pixel per step up to 10 pixels past duration, so a tick just beyond the end is
        // still drawn; e.g. with duration 995 and labelStep 10, the tick at 1000 appears.
        for (float i = 0 ; i < 10 + duration; i++) {
            float x = i + offset;

            if (x < 0) continue;

            // Example: with labelStep 50 and offset -120, every i below 120 is skipped, so the
            // first tick is i 150 at screen x 30, labeled with ordinal 3.
            if ((int)i % labelStep == 0) {
                canvas.drawRect(
                        x - this.verticalLineWidth / 2,
                        top + horizontalLineHeight,
                        x + this.verticalLineWidth / 2,
                        top + horizontalLineHeight + verticalLineHeight,
                        verticalLinePaint);

                // Text is centered on the tick, with its baseline labelHeight below the tick's
                // bottom.
                canvas.drawText(DrawUtils.toLabel(unit, (int)i / labelStep), x, top + horizontalLineHeight + verticalLineHeight + labelHeight, textPaint);
            }

            // Stops after the first position beyond the width.
            if (x > width) {
                break;
            }
        }
    }
}
