/*
 * Keeps a doodle as layered bitmaps plus a replayable list of finished strokes, and hands the
 * drawing behavior to a swappable Brush. Touch positions are scaled by width and height and routed
 * by action to the brush's down, move and up hooks. Those hooks paint into the history bitmap and
 * append a DrawCommand when a stroke ends. refresh() has the brush compose its layers into the
 * result bitmap, but only after an edit set the dirty flag. A non-zero setSize must come first;
 * undo rebuilds history by replaying the remaining commands.
 */
package com.navercorp.vtech.broadcast.record.filter.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import java.util.ArrayList;

class DoodleCoreImpl
{
    /**
     * The overlay holds a brush's live composition, the history holds committed strokes, and the
     * result is what refresh() renders; all three share width × height.
     */
    private Canvas overlayCanvas;
    private Bitmap overlayBitmap;
    private Canvas historyCanvas;
    private Bitmap historyBitmap;
    private Canvas resultCanvas;
    private Bitmap resultBitmap;

    private int width;
    private int height;

    /**
     * Committed strokes in drawing order; undo() replays them from the start, so each command must
     * redraw its whole stroke into the history canvas.
     */
    private final ArrayList<DrawCommand> commands  = new ArrayList<>();
    private final ArrayList<DrawCommand> redoCommands = new ArrayList<>();

    /**
     * Remembered so that a brush created by setStyle starts with the current color and width
     * rather than its own defaults.
     */
    private int  color       = Color.BLACK;
    private float strokeWidth= 15f;
    /**
     * Set by every edit and cleared by refresh(), so the result bitmap is redrawn only after
     * something changed.
     */
    private boolean dirty = false;


    private Brush brush;       // 현재 브러쉬 전략

    DoodleCoreImpl() {
        setStyle(IDoodle.Style.SOLID_STROKE);
    }

    // --------------------------------------------------
    // 초기화 및 리소스 관리
    // --------------------------------------------------
    public void setSize(int w, int h) {
        // Bitmaps are reallocated only when the size changes, and the new ones start transparent.
        // The command list is not replayed here, so earlier strokes come back only when undo()
        // rebuilds history. Because width and height start at 0, a first call with 0 × 0 allocates
        // nothing, and the null guards keep rejecting work.
        int ow = width, oh = height;
        width = w;
        height = h;
        if( ow != w || oh != h) {
            Bitmap.Config config = Bitmap.Config.ARGB_8888;

            overlayBitmap = Bitmap.createBitmap(width, height, config);
            overlayCanvas = new Canvas(overlayBitmap);

            historyBitmap = Bitmap.createBitmap(width, height, config);
            historyCanvas = new Canvas(historyBitmap);

            resultBitmap  = Bitmap.createBitmap(width, height, config);
            resultCanvas  = new Canvas(resultBitmap);
        }
    }

    public final Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public int getColor() {
        return brush.getColor();
    }

    public float getStrokeWidth() {
        return brush.getStrokeWidth();
    }

    // --------------------------------------------------
    // 공개 편집 API
    // --------------------------------------------------
    public void clear() {
        commands.clear();
        historyCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        dirty = true;
    }

    public void undo() {
        if (!commands.isEmpty()) {
            commands.remove(commands.size() - 1);
        }
        // History is rebuilt rather than patched: with three commands, the last is dropped and the
        // first two run again in order onto a cleared canvas.
        historyCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (DrawCommand c : commands) c.execute(this);
        // The overlay may still show the undone stroke from the last draw, so it is wiped as well.
        overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        dirty = true;
    }


    public IDoodle.Style getStyle() {
        return brush.getStyle();
    }

    Canvas getOverlayCanvas() {
        return overlayCanvas;
    }

    Bitmap getOverlayBitmap() {
        return overlayBitmap;
    }

    Canvas getHistoryCanvas() {
        return historyCanvas;
    }

    Bitmap getHistoryBitmap() {
        return historyBitmap;
    }

    ArrayList<DrawCommand> getCommands() {
        return commands;
    }

    public void handleTouch(float x, float y, int action) {
        if( overlayCanvas == null || overlayBitmap == null ) {
            Log.e("DoodleCoreImpl", "You MUST set size first!!!");
            return;
        }
        // With width 1280, x = 0.25 becomes 320 px. Actions other than down, move and up are
        // ignored by dispatchTouch but still mark the result dirty.
        brush.dispatchTouch(
                this,
                x * width,
                y * height,
                action);
        dirty = true;
    }

    public void drawTo(Canvas canvas) {
        if( overlayCanvas == null || overlayBitmap == null ) {
            Log.e("DoodleCoreImpl", "You MUST set size first!!!");
            return;
        }

        brush.draw(this, canvas);
    }

    public void refresh() {
        if( overlayCanvas == null || overlayBitmap == null ) {
            Log.e("DoodleCoreImpl", "You MUST set size first!!!");
            return;
        }

        if(dirty) {
            drawTo(resultCanvas);
            dirty = false;
        }
    }

    // --------------------------------------------------
    // setter 들 ─ 브러쉬 스타일 변경
    // --------------------------------------------------
    public void setColor(int c) {
        this.color = c;
        brush.setColor(c);
    }
    public void setStrokeWidth(float w) {
        this.strokeWidth = w;
        brush.setStrokeWidth(w);
    }
    public void setStyle(IDoodle.Style style) {
        // Only the solid stroke can be built without a stamp bitmap; other styles must go through
        // the two-argument overload.
        if( style != IDoodle.Style.SOLID_STROKE )
            throw  new IllegalArgumentException("This method MUST be called only for SOLID_STROKE");
        setStyle(style, null);
    }

    public void setStyle(IDoodle.Style style, @Nullable Bitmap stamp) {
        // A new brush replaces the old one and drops any stroke it had in progress.
        // PATTERN_STROKE, MARKER and STAMP throw if stamp is null.
        brush = Brush.create(style, stamp);
        brush.setColor(color);
        brush.setStrokeWidth(strokeWidth);
    }

    // ============================================
    // 내부 Command 패턴
    interface DrawCommand { void execute(DoodleCoreImpl core); }

    // ── 추상 Brush ──────────────────────────────
    abstract static class Brush {

        /**
         * SRC transfer mode makes a bitmap copy replace the destination pixels instead of blending
         * with them. A full-size layer drawn with this paint therefore overwrites the target
         * completely, transparent pixels included.
         */
        private Paint paint = new Paint();
        /**
         * Last accepted touch position; subclasses update it through the super hooks and may skip
         * a move so that small steps accumulate.
         */
        private float lastX, lastY;
        private int lastAction = -1;


        Brush() {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }

        abstract IDoodle.Style getStyle();

        /* 렌더링 및 제스처용 제공 메서드 */
        final void dispatchTouch(DoodleCoreImpl doodle, float x, float y, int act) {
            // ACTION_CANCEL and other actions match no case and leave an open stroke as it is.
            switch (act) {
                case MotionEvent.ACTION_DOWN -> onDown(doodle, x, y);
                case MotionEvent.ACTION_MOVE -> onMove(doodle, x, y);
                case MotionEvent.ACTION_UP -> onUp(doodle, x, y);
            }
        }

        abstract void draw(DoodleCoreImpl doodle, Canvas canvas);

        /**
         * These are no-op defaults: a brush that does not override them ignores color and width
         * and reports 0.
         */
        void setColor(int c) {}
        void setStrokeWidth(float w) {}
        int getColor() { return 0; }
        float getStrokeWidth() { return 0; }

        // 공통 헬퍼 -----------------------------------
        protected final float getLastX() { return lastX; }
        protected final float getLastY() { return lastY; }
        protected final Paint getPaint() { return paint; }

        protected void onDown(DoodleCoreImpl doodle, float x,float y){ lastX=x; lastY=y; }
        protected void onMove(DoodleCoreImpl doodle, float x,float y){ lastX=x; lastY=y; }
        protected void onUp  (DoodleCoreImpl doodle, float x,float y){ lastX=x; lastY=y; }

        // ---------- 정적 팩토리 ----------
        static Brush create(IDoodle.Style style, Bitmap stamp) {
            switch (style) {
                case SOLID_STROKE:
                    return new SolidStrokeDoodle();
                case PATTERN_STROKE:
                    if( stamp == null )
                        throw new RuntimeException("PATTERN_STROKE needs non-null bitmap");
                    return new PatternStrokeDoodle(stamp);
                case MARKER: {
                    if( stamp == null )
                        throw new RuntimeException("MARKER needs non-null bitmap");
                    return new MarkerBrush(stamp);
                }
                case STAMP:
                    if( stamp == null )
                        throw new RuntimeException("STAMP needs non-null bitmap");
                    return new StampDoodle(stamp);
                case ERASER:
                    return new EraserBrush();
                case NEON_STROKE:
                    return new NeonBrush();
                case SHADOW_STROKE:
                    return new ShadowStrokeDoodle();
                default:
                    throw  new IllegalArgumentException("Invalid doodleImpl style");
            }
        }
    }

}
