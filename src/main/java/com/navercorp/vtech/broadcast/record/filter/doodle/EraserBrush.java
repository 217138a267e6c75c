/*
 * Erases committed strokes by drawing a smoothed path straight into the history bitmap with a
 * CLEAR paint, then copies history to the target. Each finished path becomes a command holding a
 * paint snapshot, so an undo replay erases it again.
 */
package com.navercorp.vtech.broadcast.record.filter.doodle;

import static java.lang.Math.abs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public
class EraserBrush extends DoodleCoreImpl.Brush {
    private Path   path = new Path();
    private Paint paint2= new Paint();

    EraserBrush() {
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(15f);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR turns covered pixels transparent whatever the paint color, which is why this brush
        // keeps no color.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
    @Override IDoodle.Style getStyle() {  return IDoodle.Style.ERASER; }

    @Override protected void onMove(DoodleCoreImpl doodle,float x,float y){
        float dx = abs(x - this.getLastX()), dy = abs(y - this.getLastY());
        // Moves under 4 px on both axes are skipped without updating the last point, so small
        // steps add up until one crosses the threshold.
        if (dx >= 4 || dy >= 4) {
            // The previous point is the control point and the midpoint is the end: from (100,100)
            // to (110,104), the curve ends at (105,102).
            path.quadTo(this.getLastX(), this.getLastY(), (x + this.getLastX()) / 2, (y + this.getLastY()) / 2);
            super.onMove(doodle, x, y);
        }
    }

    @Override protected void onUp(DoodleCoreImpl doodle,float x,float y){
        // Ends at the last accepted point, not at the up position.
        path.lineTo(this.getLastX(), this.getLastY());
        doodle.getHistoryCanvas().drawPath(path, paint2);
        // The paint is copied so that a later width change does not alter replay, and the fresh
        // path below leaves this one to the command.
        doodle.getCommands().add(new EraserCommand(this, path, new Paint(paint2)));
        path = new Path();
        super.onUp(doodle, x, y);
    }

    @Override protected void onDown(DoodleCoreImpl doodle,float x, float y){
        path.moveTo(x, y);
        super.onDown(doodle, x, y);
    }

    @Override  void draw(DoodleCoreImpl doodle, Canvas canvas) {
        doodle.getHistoryCanvas().drawPath(path, paint2);
        canvas.drawBitmap(doodle.getHistoryBitmap(), 0, 0, getPaint());
    }

    @Override void setStrokeWidth(float w)  { super.setStrokeWidth(w);paint2.setStrokeWidth(w); }
    @Override float getStrokeWidth()          { return paint2.getStrokeWidth(); }

    // ----- Command -----
    private static
    class EraserCommand implements DoodleCoreImpl.DrawCommand {
        private EraserBrush eraser;
        private Path        path;
        private Paint paint;

        EraserCommand(EraserBrush e, Path p, Paint ptToDraw) {
            eraser = e; path = p; paint = ptToDraw;
        }

        @Override public void execute(DoodleCoreImpl core) {
            core.getHistoryCanvas().drawPath(path, paint);
        }

    }
}
