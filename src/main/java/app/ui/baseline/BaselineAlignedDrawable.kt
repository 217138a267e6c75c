/*
 * Wraps a drawable and, on every draw, shifts it vertically so its centre lines up with the centre
 * of the TextView's font box at the text baseline. Size, alpha, color filter and opacity all pass
 * straight through to the inner drawable.
 */
package app.ui.baseline

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.graphics.withSave

/**
 * Drawable을 텍스트뷰의 베이스라인 기준으로 정렬시킨다.
 */
class BaselineAlignedDrawable(private val innerDrawable: Drawable, private val textView: TextView) :
    Drawable() {
    /**
     * Last known baseline, starting at 0; it is kept whenever the TextView reports -1 because it
     * has no baseline yet.
     */
    private var baseline = 0

    init {
        innerDrawable.setBounds(0, 0, innerDrawable.intrinsicWidth, innerDrawable.intrinsicHeight)
        setBounds(0, 0, innerDrawable.intrinsicWidth, innerDrawable.intrinsicHeight)
    }

    override fun getIntrinsicWidth(): Int {
        return innerDrawable.intrinsicWidth
    }

    override fun getIntrinsicHeight(): Int {
        return innerDrawable.intrinsicHeight
    }

    override fun draw(canvas: Canvas) {
        val halfHeight = canvas.clipBounds.height() / 2
        if (textView.baseline != -1) {
            baseline = textView.baseline
        }
        val fm: Paint.FontMetrics = textView.paint.getFontMetrics()
        // E.g. baseline 40, top -30, bottom 10: the font box centre is 40 - 30 + 20 = 30, and with
        // a 24px clip halfHeight is 12, so the shift is 18.
        val translateY =
            baseline + fm.top + (fm.bottom - fm.top) / 2 - halfHeight
        canvas.withSave {
            translate(0f, translateY)
            innerDrawable.draw(canvas)
        }
    }

    override fun setAlpha(alpha: Int) {
        innerDrawable.alpha = (alpha)
    }

    override fun setColorFilter(filter: ColorFilter?) {
        innerDrawable.colorFilter = (filter)
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return innerDrawable.opacity
    }
}
