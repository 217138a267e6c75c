/*
 * Draws a glowing stroke as two passes over the same smoothed path: a blurred halo in the chosen
 * color, then a white core on top. While a stroke is open it exists only in the overlay, which
 * draw() rebuilds from history each time. On touch-up both passes are written into history and
 * recorded as a command with paint snapshots for undo replay.
 */
package com.navercorp.vtech.broadcast.record.filter.doodle;

import static java.lang.Math.abs;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public
class NeonBrush extends DoodleCoreImpl.Brush {
    private Path path= new Path();
    private Paint glowPaint, corePaint;

    NeonBrush()
    {
        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setStrokeWidth(15f);
        glowPaint.setColor(Color.BLACK);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        // The OUTER blur paints only the halo outside the stroke's shape, with a 65 px radius, so
        // the core pass supplies the solid center.
        glowPaint.setMaskFilter(new BlurMaskFilter(65, BlurMaskFilter.Blur.OUTER));

        corePaint= new Paint();
        corePaint.setAntiAlias(true);
        corePaint.setStrokeWidth(15f);
        // The core stays white; setColor only recolors the glow.
        corePaint.setColor(Color.WHITE);
        corePaint.setStyle(Paint.Style.STROKE);
        corePaint.setStrokeJoin(Paint.Join.ROUND);
        corePaint.setStrokeCap(Paint.Cap.ROUND);
    }
    @Override IDoodle.Style getStyle() {  return IDoodle.Style.NEON_STROKE; }

    @Override protected void onMove(DoodleCoreImpl doodle,float x,float y) {
        float dx = abs(x - this.getLastX()), dy = abs(y - this.getLastY());
        // This applies the same 4 px step filter and midpoint smoothing as the eraser path.
        if (dx >= 4 || dy >= 4) {
            path.quadTo(this.getLastX(), this.getLastY(), (x + this.getLastX()) / 2, (y + this.getLastY()) / 2);
            super.onMove(doodle, x, y);
        }
    }

    @Override protected void onUp(DoodleCoreImpl doodle,float x,float y) {
        path.lineTo(this.getLastX(), this.getLastY());
        // The glow goes first and the core second, so the white center sits on top of its halo;
        // NeonCommand keeps this order.
        doodle.getHistoryCanvas().drawPath(path, glowPaint);
        doodle.getHistoryCanvas().drawPath(path, corePaint);
        // The paints are copied so that later color or width changes leave recorded strokes as
        // they were drawn; the constructor takes the core paint before the glow paint.
        doodle.getCommands().add(new NeonCommand(this, path,
                new Paint(corePaint),
                new Paint(glowPaint)));
        path = new Path();
        super.onUp(doodle, x, y);
    }

    @Override protected void onDown(DoodleCoreImpl doodle,float x, float y) {
        path.moveTo(x, y);
        super.onDown(doodle, x, y);
    }

    @Override  void draw(DoodleCoreImpl doodle, Canvas canvas) {
        // Copying history with the SRC paint overwrites the whole overlay. This removes the
        // in-progress path drawn on the previous call before the path is drawn again at its
        // current length.
        doodle.getOverlayCanvas().drawBitmap(doodle.getHistoryBitmap(), 0, 0, this.getPaint());
        doodle.getOverlayCanvas().drawPath(path, glowPaint);
        doodle.getOverlayCanvas().drawPath(path, corePaint);
        canvas.drawBitmap(doodle.getOverlayBitmap(), 0, 0, this.getPaint());
    }

    @Override int getColor() {return glowPaint.getColor();}
    @Override float getStrokeWidth() { return glowPaint.getStrokeWidth(); }
    @Override void setColor(int c) { super.setColor(c);glowPaint.setColor(c); }

    @Override void setStrokeWidth(float w)  { super.setStrokeWidth(w);glowPaint.setStrokeWidth(w);corePaint.setStrokeWidth(w); }

    // ----- Command -----
    private static
    class NeonCommand implements DoodleCoreImpl.DrawCommand {
        private NeonBrush   brush;
        private Path        path;
        private Paint corePaint;
        private Paint glowPaint;

        NeonCommand(NeonBrush a, Path p,
                    Paint paint1, Paint paint2) {
            brush = a; path = p;
            corePaint  = paint1; glowPaint  = paint2;
        }

        @Override public void execute(DoodleCoreImpl core) {
            core.getHistoryCanvas().drawPath(path, glowPaint);
            core.getHistoryCanvas().drawPath(path, corePaint);
        }
    }
}
