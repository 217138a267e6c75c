/*
 * Draws a full-circle track, then a progress arc starting at -90°, which is the top, and sweeping
 * 360° times the share. setPercent clamps the share and redraws.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top with the share set (0 to 1, as the download events
 * post it) over a faint track.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var share = 0f
    private val strokeWidth = 2f * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressView.strokeWidth
        color = Color.argb(0x33, 0, 0, 0)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressView.strokeWidth
        color = Color.rgb(0x00, 0xC7, 0x3C)
    }
    private val bounds = RectF()

    fun setPercent(percent: Float) {
        // Out-of-range input is clamped, e.g. 1.4 draws a full ring and -0.2 draws none.
        share = percent.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Inset by half the stroke so the stroke, centred on the oval's edge, stays inside the
        // view; at density 2 the stroke is 4 px and the inset 2 px.
        val inset = strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint)
        // Canvas angles grow clockwise from 3 o'clock, so share 0.25 sweeps 90° from the top to
        // the right side.
        canvas.drawArc(bounds, -90f, 360f * share, false, progressPaint)
    }
}
