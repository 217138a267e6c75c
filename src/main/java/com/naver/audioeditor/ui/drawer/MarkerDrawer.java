/*
 * Draws numbered markers along a waveform strip and shades everything outside the selected
 * marker's segment. The constructor fixes the strip's width, height and top Y, plus marker
 * dimensions and paints. drawMarkerBg fills the band above topY where marker heads sit. draw
 * overlays the selection shading and a vertical line for each marker. For markers other than LAST
 * it also adds a circle head and a one-based number label. Marker positions come from
 * getEndPositionX on each MarkerDrawData and are shifted by the scroll offset.
 */
package com.naver.audioeditor.ui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.naver.audioeditor.data.MarkerDrawData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.util.ViewUtils;

import java.util.List;

public class MarkerDrawer {
    /**
     * Right edge of the shading to the right of the selection, set from the width passed to the
     * constructor.
     */
    private final int rightX;
    private final int height;

    /**
     * Top of the strip; the area above it holds the marker circles and labels.
     */
    private final int topY;
    private final int circleRadius, circleMargin, lineWidth;

    private final int labelHeight;

    private final Paint backgroundPaint;
    private final Paint labelPaint;
    private final Paint selectPaint;
    private final Paint circlePaint;
    private final Paint linePaint;

    public MarkerDrawer(Context context, int width, int height, int y) {
        this.rightX = width;
        this.height = height;
        this.topY = y;

        this.circleRadius = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_marker_circle_radius);
        this.circleMargin = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_marker_circle_margin);
        this.lineWidth = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_marker_line_width);

        float labelSize = context.getResources().getDimension(R.dimen.ap_draw_marker_label_size);
        this.labelHeight = context.getResources().getDimensionPixelSize(R.dimen.ap_draw_marker_label_height);

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_shadow_background));

        this.labelPaint = new Paint();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setTextSize(labelSize);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_text2));

        this.selectPaint = new Paint();
        this.selectPaint.setAntiAlias(true);
        this.selectPaint.setStyle(Paint.Style.FILL);
        this.selectPaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_select_background));

        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setStyle(Paint.Style.FILL);
        this.circlePaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_accent));

        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.FILL);
        this.linePaint.setColor(ViewUtils.getColor(context.getResources(), R.color.ap_draw_accent));
    }

    public void draw(Canvas canvas, float offset, List<MarkerDrawData> markerDrawDatas) {
        // The drawn circle radius is half the dimension value (integer division), e.g. 20 becomes
        // 10.
        int radius = circleRadius / 2;
        MarkerDrawData selData = null;
        float selectStartX = 0;

        // Only the first selected marker counts. Its segment starts at the previous marker's end
        // X, looked up by list position getIndex() - 1, so list order must match marker indices. A
        // FIRST-type or index-0 marker starts its segment at 0.
        for (MarkerDrawData markerDrawData : markerDrawDatas) {
            if (markerDrawData.isSelected()) {
                selData = markerDrawData;
                if (markerDrawData.getIndex() > 0 && markerDrawData.getType() != MarkerDrawData.Type.FIRST) {
                    selectStartX = markerDrawDatas.get(markerDrawData.getIndex() - 1).getEndPositionX();
                }
                break;
            }
        }

        if (selData != null) {
            // These two rectangles shade the area left of the segment start and right of the
            // selected marker's end, leaving the selected segment itself unshaded.
            canvas.drawRect(0, topY, selectStartX + offset, topY + height, selectPaint);
            canvas.drawRect(selData.getEndPositionX()+ offset,topY,rightX,topY + height,selectPaint);
        }

        for (MarkerDrawData markerDrawData : markerDrawDatas) {
            // A LAST marker gets only a full-height line, with no circle, label or stored
            // rectangle.
            if (markerDrawData.getType() == MarkerDrawData.Type.LAST) {
                canvas.drawRect(markerDrawData.getEndPositionX() + offset, topY, markerDrawData.getEndPositionX() + offset + lineWidth, topY + height, linePaint);
                continue;
            }
            // The circle is centered on the line's middle X, with its center radius + circleMargin
            // from the top; e.g. radius 10 and margin 4 put it at Y 14.
            canvas.drawCircle(markerDrawData.getEndPositionX() + offset + lineWidth / 2, radius + circleMargin, radius, circlePaint);
            // The line starts circleMargin above topY so that it reaches up toward the circle.
            canvas.drawRect(markerDrawData.getEndPositionX() + offset, topY - circleMargin, markerDrawData.getEndPositionX() + offset + lineWidth, topY + height, linePaint);

            // Stores on the marker data a rectangle spanning circleRadius either side of the end
            // X, from the top down to topY, which covers the circle head.
            markerDrawData.setMarkerRect(markerDrawData.getEndPositionX() + offset - circleRadius, 0, markerDrawData.getEndPositionX() + offset + circleRadius, topY);
            // Labels are one-based, so index 0 shows as 1.
            String label = "" + (markerDrawData.getIndex() + 1);
            canvas.drawText(label, 0, label.length(), markerDrawData.getEndPositionX() + offset + lineWidth / 2, labelHeight / 2 + (float) radius / 2, labelPaint);
        }
    }

    public void drawMarkerBg(Canvas canvas) {
        canvas.drawRect(0, 0, canvas.getWidth(), topY, backgroundPaint);
    }
}
