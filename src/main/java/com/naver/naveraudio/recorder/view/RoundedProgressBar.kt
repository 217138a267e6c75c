/*
 * Draws a horizontal progress bar as two rounded rectangles and lets the user drag it to seek.
 * Dragging sets progress from the finger's x, reports each step through onSeekProgress and reports
 * the final value through onSeekDone. The seeking flag stops progress updates from outside from
 * redrawing the bar mid-drag.
 */
package com.naver.naveraudio.recorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.naver.naveraudio.R

class RoundedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Top and bottom inset of both bars: 11dp converted to pixels for the current display.
     */
    private val insetPx: Float = dpToPx(11F)

    private val backgroundPaint = Paint().apply {
        color = ResourcesCompat.getColor(resources, R.color.aBlack, null)
        alpha = 50
    }

    private val progressPaint = Paint().apply {
        color = ResourcesCompat.getColor(resources, R.color.aWhite, null)
    }

    private val backgroundRect = RectF()
    private val progressRect = RectF()
    /**
     * True from ACTION_DOWN to ACTION_UP or ACTION_CANCEL. Outside progress updates still store
     * the value but do not redraw during a drag.
     */
    private var seeking = false

    var max: Int = 1000000
        set(value) {
            field = value
            invalidate()
        }

    var progress: Int = 0
        set(value) {
            field = value
            if (!seeking) {
                invalidate()
            }
        }

    var onSeekProgress: ((Int) -> Unit)? = null
    var onSeekDone: ((Int) -> Unit)? = null

    init {
        // Being clickable makes super.onTouchEvent return true for ACTION_DOWN, which keeps the
        // MOVE and UP events coming to this view.
        isClickable = true
        isFocusable = true
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = canvas.width
        val height = canvas.height

        backgroundRect.set(0f, insetPx, width.toFloat(), (height - insetPx))
        // The filled width is the progress fraction of the canvas width. For example, 250000 of
        // max 1000000 on a 400px canvas gives a 100px bar.
        progressRect.set(
            0f,
            insetPx,
            width * (progress.toFloat() / max),
            (height - insetPx)
        )
        // The background is drawn first so that the progress bar paints over it. The corner radius
        // is 30 raw pixels, not dp.
        canvas.drawRoundRect(backgroundRect, 30f, 30f, backgroundPaint)
        canvas.drawRoundRect(progressRect, 30f, 30f, progressPaint)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                seeking = true
            }
            MotionEvent.ACTION_MOVE -> {
                // The result is kept within 0..max even off the bar. For example, x=200 on a 400px
                // bar gives 500000.
                progress = (max * (event.x / width)).toInt().coerceIn(0, max)
                onSeekProgress?.invoke(progress)
                // Needed because the progress setter skips invalidate while seeking is true.
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Reports the value before seeking is cleared. A tap with no MOVE reports the
                // unchanged progress.
                onSeekDone?.invoke(progress)
                seeking = false
            }
        }
        return super.onTouchEvent(event)
    }
}
