/*
 * Draws one marker's name inside a rounded accent-colored box placed just left of an anchor X. The
 * constructor measures a fixed five-character sample string to set the box width, so every box has
 * the same width whatever the name. draw takes as its anchor the larger of the marker's end X and
 * a duration-based X, then shifts it by the scroll offset before drawing the box and the text.
 */
package com.naver.audioeditor.ui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.audioeditor.data.MarkerDrawData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.util.ViewUtils;

public class MarkerTextDrawer {
    private final int height;
    private final int circleRadius;
    private final int margin;
    private final int labelHeight;
    private final int textWidth;

    private final Paint textPaint;
    private final Paint backgroundPaint;
    private final RectF rect;

    public MarkerTextDrawer(Context context, int height) {
        this.height = height;
        this.circleRadius = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_marker_circle_radius);
        this.margin = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_marker_circle_margin);
        this.labelHeight = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_marker_label_height);

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(context.getResources().getDimension(R.dimen.ap_draw_marker_label_size));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTypeface(ConfigManager.getInstance().getRegularFont());
        this.textPaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_marker_text));

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_accent));

        // Width of a fixed five-character sample in the label font; every box and the truncation
        // test use this width.
        this.textWidth = (int) this.textPaint.measureText("하하하하하");
        this.rect = new RectF();
    }

    public void draw(Canvas canvas, float offset, float duration, MarkerDrawData markerDrawData) {
        float k = markerDrawData.getEndPositionX();
        // The duration-based anchor is duration plus half the box width plus half the circle
        // radius, with both halves computed by integer division.
        float durationX = duration + textWidth / 2 + circleRadius / 2;

        String label = markerDrawData.getMarkerName();
        // A name narrower than the box is drawn whole; a wider one is cut to its first four
        // characters.
        int indexMax = (int) this.textPaint.measureText(label) < textWidth ?label.length() : 4;

        // The box's right edge sits half a box width left of the anchor, and the text is centered
        // in the box. For example, textWidth 100 and anchor 500 give a box from 350 to 450 with
        // text centered at 400.
        if (durationX > k ) {
            // Vertically the box spans from margin to height - margin, with corners rounded by
            // half the label height. The text baseline sits at about three quarters of
            // labelHeight.
            rect.set(durationX + offset - (float) (textWidth + textWidth / 2), margin, durationX + offset - (float) (textWidth / 2), height - margin);
            canvas.drawRoundRect(rect, labelHeight / 2, labelHeight / 2, backgroundPaint);
            canvas.drawText(label,0,indexMax,durationX + offset - (float)(textWidth +textWidth / 2) + (float)(textWidth / 2),(labelHeight / 2 + labelHeight / 4),textPaint);
        } else {
            rect.set(k + offset - (float) (textWidth + textWidth / 2), margin, k + offset - (float) (textWidth / 2), height - margin);
            canvas.drawRoundRect(rect, labelHeight / 2, labelHeight / 2, backgroundPaint);
            canvas.drawText(label,0,indexMax,k + offset - (float)(textWidth +textWidth / 2) + (float)(textWidth / 2),(labelHeight / 2 + labelHeight / 4),textPaint);
        }
    }
}
