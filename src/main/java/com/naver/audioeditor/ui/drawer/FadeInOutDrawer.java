/*
 * Paints a fade-in/fade-out overlay on a canvas from two FadeData objects, shifted horizontally by
 * a scroll offset. The constructor prepares the paints and a marker radius once. draw then fills a
 * shadow band and a highlight band from the fade-in's left edge to the fade-out's right edge. It
 * plots each fade's three control points as a quadratic Bezier curve made of dense dots. It marks
 * the inner edge of each fade with a dot and a dashed vertical line, and finally joins the two
 * fades with a thin straight line.
 */
package com.naver.audioeditor.ui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.naver.audioeditor.data.FadeData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.util.ViewUtils;

public class FadeInOutDrawer {
    Paint curvePaint;
    Paint dashPaint;
    Paint circlePaint;
    Paint shadowPaint;
    Paint highlightPaint;
    /**
     * Taken from the marker circle radius dimension; draw uses half of it (integer division) as
     * the dot radius.
     */
    int radius;

    public FadeInOutDrawer(Context context) {
        this.radius = ViewUtils.getDimensionPixel(context, R.dimen.ap_draw_marker_circle_radius);

        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(4f);
        curvePaint.setColor(Color.argb(255, 240, 240, 177));

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(4f);
        dashPaint.setColor(Color.argb(255, 240, 240, 177));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.argb(255, 240, 240, 177));

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(ViewUtils.getColor(context.getResources(), R.color.spray));

        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(ViewUtils.getColor(context.getResources(), R.color.spray2));
    }

    public void draw(Canvas canvas, float offset, FadeData fadeIn, FadeData fadeOut) {
        // Both bands take their vertical range from fadeIn only. The highlight covers from the
        // midpoint of fadeIn's minimum and maximum Y down to the maximum. The shadow covers from
        // the minimum Y to the canvas bottom. Both are drawn before the curves so the curves paint
        // over them.
        canvas.drawRect(new RectF(fadeIn.getLeftX() + offset, fadeIn.getMinimumMoveY() + (fadeIn.getMaximumMoveY() - fadeIn.getMinimumMoveY())/2f, fadeOut.getRightX() + offset, fadeIn.getMaximumMoveY()), highlightPaint);
        canvas.drawRect(new RectF(fadeIn.getLeftX() + offset, fadeIn.getMinimumMoveY(), fadeOut.getRightX() + offset, canvas.getHeight()), shadowPaint);

        //fadein
        float[] xSet = new float[]{fadeIn.getLeftX() + offset, fadeIn.getCenterX() + offset, fadeIn.getRightX() + offset};
        // Each fade's three control points are its left, center and right X (shifted by offset)
        // paired with its left, center and right Y.
        float[] ySet = new float[]{fadeIn.getLeftY(), fadeIn.getCenterY(), fadeIn.getRightY()};

        // The loop steps t from 0 to just under 1 by 0.0005, giving about 2000 points or 4000
        // floats, which fits in the 5997-slot arrays.
        float[] linePoints = new float[5997];
        float[] dashPoints = new float[5997];
        int pointIndex = 0;
        for (double t = 0 ; t < 1 ; t = t+0.0005f) {
            // Quadratic Bezier B(t) = (1-t)²P0 + 2t(1-t)P1 + t²P2, evaluated separately for X and
            // Y.
            double x = Math.pow(1 - t, 2) * xSet[0] + 2 * t * (1 - t) * xSet[1] + Math.pow(t, 2) * xSet[2];
            double y = (Math.pow(1 - t, 2) * ySet[0] + 2 * t * (1 - t) * ySet[1] + Math.pow(t, 2) * ySet[2]) / 2;

            linePoints[pointIndex ++] = (float)x;
            // Together with the halving above, the plotted Y is (B(t) + min)/2. With min 100 and
            // max 300, a control Y of 300 lands at 200 and one of 100 stays at 100, so the curve
            // stays between the minimum and the midpoint of the range.
            linePoints[pointIndex ++] = (float)y + fadeIn.getMinimumMoveY() / 2;

            dashPoints[pointIndex - 2] = (float)x;
            dashPoints[pointIndex - 1] = (float)(fadeIn.getMaximumMoveY() - y + fadeIn.getMinimumMoveY() / 2);
        }
        // drawPoints renders each X/Y pair as its own dot in the 4-pixel stroke, and the dense
        // sampling makes them read as a continuous curve. Only the first pointIndex floats are
        // passed.
        canvas.drawPoints(linePoints, 0, pointIndex, curvePaint);

        // 점선
        canvas.drawCircle(fadeIn.getRightX() + offset, fadeIn.getMinimumMoveY(), radius / 2, circlePaint);
        // A dot at the fade-in's right edge marks its minimum Y. A stroked rectangle one pixel
        // wide outlines as two close vertical edges, which the dash effect breaks into a dashed
        // line from minimum to maximum Y.
        canvas.drawRect(fadeIn.getRightX() + offset, fadeIn.getMinimumMoveY(), fadeIn.getRightX() + offset + 1, fadeIn.getMaximumMoveY(), dashPaint);

        //fadeout
        xSet = new float[]{fadeOut.getLeftX() + offset, fadeOut.getCenterX() + offset, fadeOut.getRightX() + offset};
        // The fade-out is sampled the same way into fresh arrays with a reset index, so its points
        // are independent of the fade-in's.
        ySet = new float[]{fadeOut.getLeftY(), fadeOut.getCenterY(), fadeOut.getRightY()};

        linePoints = new float[5997];
        dashPoints = new float[5997];
        pointIndex = 0;
        for (double t = 0 ; t < 1 ; t = t+0.0005f) {
            double x = Math.pow(1 - t, 2) * xSet[0] + 2 * t * (1 - t) * xSet[1] + Math.pow(t, 2) * xSet[2];
            double y = (Math.pow(1 - t, 2) * ySet[0] + 2 * t * (1 - t) * ySet[1] + Math.pow(t, 2) * ySet[2]) / 2;

            linePoints[pointIndex ++] = (float)x;
            linePoints[pointIndex ++] = (float)y + fadeOut.getMinimumMoveY() / 2;

            dashPoints[pointIndex - 2] = (float)x;
            dashPoints[pointIndex - 1] = (float)(fadeOut.getMaximumMoveY() - y + fadeOut.getMinimumMoveY() / 2);
        }
        canvas.drawPoints(linePoints, 0, pointIndex, curvePaint);

        //점선
        canvas.drawCircle(fadeOut.getLeftX() + offset, fadeOut.getMinimumMoveY(), radius / 2, circlePaint);
        // The fade-out's dot and dashed line sit on its left edge, mirroring the fade-in's
        // right-edge marker. After this, a 2-pixel-tall rectangle at the fade-out's minimum Y,
        // stroked with the curve paint, bridges the gap from the fade-in's right edge to the
        // fade-out's left edge.
        canvas.drawRect(fadeOut.getLeftX() + offset, fadeOut.getMinimumMoveY(), fadeOut.getLeftX() + offset + 1, fadeOut.getMaximumMoveY(), dashPaint);

        //연결선
        canvas.drawRect(fadeIn.getRightX() + offset, fadeOut.getMinimumMoveY() - 1, fadeOut.getLeftX() + offset, fadeOut.getMinimumMoveY() + 1, curvePaint);
    }
}
