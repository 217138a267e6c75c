/*
 * Draws a drawable in place of one character and reserves the drawable's intrinsic width plus
 * start and end gaps. getSize also sets the line's ascent and top to minus the drawable height,
 * with zero descent and bottom. draw shifts the canvas and paints the drawable there.
 */
package app.util2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

class BulletSpan(
    private val drawable: Drawable,
    private val startGapPx: Int,
    private val endGapPx: Int,
    private val translateYPx: Int
) : ReplacementSpan() {

    init {
        // getSize and draw both read these bounds, so they are set here, before the span is first
        // measured.
        drawable.setBounds(
            0,
            0,
            drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.save()
        // Vertical offset derived from the line bottom, the drawable height and the font metrics.
        val transY = bottom - drawable.bounds.bottom / 2
        // Example: bottom 40, drawable height 10, descent 5 and ascent -20 give transY 35 and
        // baseline 35 - (5 + 10) = 20.
        val baseline = transY - (paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent / 2)
        canvas.translate(x + startGapPx, baseline.toFloat() - translateYPx)
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return drawable.bounds.let {
            it.right - it.left + startGapPx + endGapPx
        }.also {
            fm?.apply {
                with(-drawable.bounds.bottom) {
                    ascent = this
                    descent = 0
                    top = this
                    bottom = 0
                }
            }
        }
    }
}
