// Stand-in: the fading-edge layout library (com.bosphere.fadingedgelayout) is served by no
// registry. A FrameLayout that fades its children out toward the edges chosen with setFadeEdges.
package com.bosphere.fadingedgelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * XML attributes go only to FrameLayout. The library reads its fade edges and sizes from them, but
 * this stub fades no edge until setFadeEdges is called. It then always fades by a fixed 24 dp.
 */
public class FadingEdgeLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int fadeSize;
    private boolean fadeTop;
    private boolean fadeLeft;
    private boolean fadeBottom;
    private boolean fadeRight;

    public FadingEdgeLayout(Context context) {
        this(context, null);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fadeSize = Math.round(24 * getResources().getDisplayMetrics().density);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setFadeEdges(boolean top, boolean left, boolean bottom, boolean right) {
        fadeTop = top;
        fadeLeft = left;
        fadeBottom = bottom;
        fadeRight = right;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (!(fadeTop || fadeLeft || fadeBottom || fadeRight) || w == 0 || h == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int saved = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        if (fadeTop) fade(canvas, 0, 0, 0, fadeSize, 0, 0, w, fadeSize);
        if (fadeBottom) fade(canvas, 0, h, 0, h - fadeSize, 0, h - fadeSize, w, h);
        if (fadeLeft) fade(canvas, 0, 0, fadeSize, 0, 0, 0, fadeSize, h);
        if (fadeRight) fade(canvas, w, 0, w - fadeSize, 0, w - fadeSize, 0, w, h);
        canvas.restoreToCount(saved);
    }

    /** Erases the children toward (x0, y0): fully at the edge, not at all fadeSize inward. */
    private void fade(Canvas canvas, int x0, int y0, int x1, int y1, int l, int t, int r, int b) {
        paint.setShader(new LinearGradient(x0, y0, x1, y1, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawRect(l, t, r, b, paint);
    }
}
