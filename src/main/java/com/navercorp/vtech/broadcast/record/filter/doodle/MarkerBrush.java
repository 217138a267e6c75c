/*
 * Paints with a stamp bitmap. Each point of a stroke stamps copies, centered on the position,
 * straight into the history bitmap, one per unit of length between successive accepted points. The
 * accepted points are collected and handed to a MarkerCommand on touch-up, which stamps again from
 * them during undo replay. draw() only copies history to the target.
 */
package com.navercorp.vtech.broadcast.record.filter.doodle;

import static com.navercorp.vtech.broadcast.record.filter.doodle.DoodleUtils.makeDegree;
import static com.navercorp.vtech.broadcast.record.filter.doodle.DoodleUtils.makeLength;
import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

class MarkerBrush extends DoodleCoreImpl.Brush {
    private Bitmap marker;
    private ArrayList<PointF>  points = new ArrayList<>();
    private                     final Rect bounds = new Rect();

    MarkerBrush(Bitmap markerBitmap) {
        marker = markerBitmap;
    }

    @Override
    IDoodle.Style getStyle() {  return IDoodle.Style.MARKER; }

    private Bitmap getStamp() {  return marker; }

    @Override protected void onDown(DoodleCoreImpl doodle,float x,float y) {
        Canvas  lcd = doodle.getHistoryCanvas();
        // Centering: a 40 × 40 stamp at (200,300) is drawn with its top-left corner at (180,280).
        lcd.drawBitmap(marker,
                x - marker.getWidth()*.5f,
                y - marker.getHeight()*.5f,
                null);

        points.add(new PointF(x, y));
        super.onDown(doodle, x, y);
    }

    @Override
    protected void onMove(DoodleCoreImpl doodle,float x,float y) {
        float dx = abs(x - this.getLastX()), dy = abs(y - this.getLastY());
        // This uses the same 4 px threshold as the path brushes: skipped moves leave the last
        // point unchanged.
        if (dx >= 4 || dy >= 4) {
            float length = makeLength(this.getLastX(), this.getLastY(), x, y);
            float degree = makeDegree(this.getLastX(), this.getLastY(), x, y);
            Canvas  lcd = doodle.getHistoryCanvas();
            // One stamp is drawn per whole unit of length, starting at i = 0 on the previous
            // point. If makeLength gives 6.8, stamps fall at i = 0 to 5, and the new point itself
            // is stamped by the next segment or by onUp.
            for (int i = 0; i < (int) length; i++) {
                float mx = this.getLastX() + (float) (sin(degree) * i);
                float my = this.getLastY() + (float) (cos(degree) * i);
                lcd.drawBitmap(marker, mx - marker.getWidth()*.5f, my - marker.getHeight()*.5f, null);
            }

            points.add(new PointF(x, y));
            super.onMove(doodle, x, y);
        }
    }

    @Override
    protected void onUp(DoodleCoreImpl doodle,float x,float y) {
        Canvas  lcd = doodle.getHistoryCanvas();
        // Stamps the last accepted point, which the segment loop stops short of.
        lcd.drawBitmap(marker,
                this.getLastX() - marker.getWidth()*.5f,
                this.getLastY() - marker.getHeight()*.5f,
                null);

        // The list itself goes to the command and a new list replaces it, so the next stroke does
        // not add to the recorded points.
        doodle.getCommands().add(new MarkerCommand(this, points, null));
        points = new ArrayList<>();
        bounds.setEmpty();
    }

    @Override  void draw(DoodleCoreImpl doodle, Canvas canvas) {
        // The stamps already live in history, so drawing only copies it, and the SRC paint
        // replaces the target's pixels.
        canvas.drawBitmap(doodle.getHistoryBitmap(), 0, 0, this.getPaint());
    }

    // ----- Command -----
    private static
    class MarkerCommand implements DoodleCoreImpl.DrawCommand {
        private MarkerBrush marker;
        private ArrayList<PointF> points;
        private Paint paint;

        MarkerCommand(MarkerBrush a, ArrayList<PointF> pointFS,
                      Paint paint1) {
            marker = a; points = pointFS; paint = paint1;
        }

        @Override public void execute(DoodleCoreImpl core) {
            boolean bDraw1 = true;
            PointF pt1 = null;
            for( PointF pt2 : points) {
                // The bitmap is fetched from the brush at replay time, so the command draws with
                // whatever stamp that brush holds then.
                Bitmap stamp = marker.getStamp();
                // The first point gets a single stamp; every later point stamps the segment from
                // the previous point, as onMove does.
                if( bDraw1 ) {
                    Canvas  lcd = core.getHistoryCanvas();
                    lcd.drawBitmap( stamp, pt2.x - stamp.getWidth()*.5f, pt2.y - stamp.getHeight()*.5f, null);

                    bDraw1 = false;
                } else {
                    float length = makeLength(pt1.x, pt1.y, pt2.x, pt2.y);
                    float degree = makeDegree(pt1.x, pt1.y, pt2.x, pt2.y);
                    Canvas  lcd = core.getHistoryCanvas();
                    for (int i = 0; i < (int) length; i++) {
                        float mx = pt1.x + (float) (sin(degree) * i);
                        float my = pt1.y + (float) (cos(degree) * i);
                        lcd.drawBitmap(stamp, mx - stamp.getWidth() * .5f, my - stamp.getHeight() * .5f, null);
                    }
                }
                pt1 = pt2;
            }
        }
    } // end of MarkerCommand

    @Override
    void setColor(int c) {
        super.setColor(c);
    }

    @Override
    int getColor() {
        return super.getColor();
    }
}
