/*
 * Extends the waveform drawer with two vertical limit lines running from the waveform's top to a
 * given bottom Y. One limit X is fixed at construction and the other is passed on each draw; both
 * move with the scroll offset.
 */
package com.naver.audioeditor.ui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.naver.audioeditor.data.WaveDrawData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.util.ViewUtils;

import java.util.List;

public class WaveAndLimitLineDrawer extends WaveDrawer {
    private final float limitX;
    private final float bottomY;

    private final Paint limitPaint;

    public WaveAndLimitLineDrawer(Context context, float width, int top, float limitX, float height, float bottomY) {
        super(context, width, top, height);

        this.limitX = limitX;
        this.bottomY = bottomY;

        this.limitPaint = new Paint();
        this.limitPaint.setStyle(Paint.Style.FILL);
        this.limitPaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_accent));
    }

    /**
     * This overload adds a limit X parameter, so the inherited three-argument draw still exists
     * and draws no limit lines.
     */
    public void draw(Canvas canvas, float offset, float limitX1, List<WaveDrawData> waveDrawData) {
        super.draw(canvas, offset, waveDrawData);

        float limitX0 = this.limitX + offset;
        // Each limit line is a 2-pixel-wide rectangle centered on its X.
        canvas.drawRect(limitX0 - 1, this.startY, limitX0 + 1, this.bottomY, this.limitPaint);

        limitX1 += offset;
        canvas.drawRect(limitX1 - 1, this.startY, limitX1 + 1, this.bottomY, this.limitPaint);
    }
}
