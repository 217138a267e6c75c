/*
 * Draws the playback position as a vertical bar whose width comes from a dimension resource. The
 * bar is centered on the given X and runs between the top and bottom fixed at construction.
 */
package com.naver.audioeditor.ui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.naver.naveraudio.R;
import com.naver.audioeditor.util.ViewUtils;

public class PlayLineDrawer {
    private final Paint paint;
    private final int top, bottom;

    private int lineWidth = 0;

    public PlayLineDrawer(Context context, int unit, int top, int bottom) {
        this.lineWidth = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_play_line_width);

        this.top = top;
        this.bottom = bottom;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_play_line));
    }

    public void draw(Canvas canvasOfSlave, float x) {
        // lineWidth / 2 is integer division, so an odd width of 3 gives a bar from x-1 to x+1, 2
        // pixels wide.
        canvasOfSlave.drawRect(x - lineWidth / 2, top, x + lineWidth / 2, bottom, paint);
    }
}
