/*
 * Draws a rounded horizontal playback bar: a full-width background, a filled part up to the
 * current progress and, around an A-B loop range, a segment in one color before the loop start and
 * another from the loop start to the progress, with repeat markers at the loop points. Every
 * horizontal position is a time value multiplied by mDurationWidthRatio, which is pixels per time
 * unit. That ratio comes from the measured width and duration, so onMeasure has to run before
 * positions mean anything. Setting progress or duration requests a redraw, and each draw reports
 * the progress and ratio to an optional listener.
 */
package com.naver.naveraudio.ui.player.audio.content.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.naver.naveraudio.R.styleable as StyleableAttrs
import com.naver.naveraudio.R
import playback.log.Logger2
import app.playback3.AbLoopRange
import kotlin.math.min

open class AudioPlayerSimpleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    /**
     * Uses the same time units as duration and loopState positions; assigning an equal value
     * returns early, so no redraw is requested.
     */
    var progress: Long = 0
        set(value) {
            if (field == value) return
            Logger2.i("progress = $field")
            field = value
            invalidate()
        }
    /**
     * A new duration rescales every position: with a 1000 px width and a duration of 200000, the
     * ratio is 0.005, so a progress of 50000 lands at 250 px.
     */
    var duration: Long = 0
        set(value) {
            if (field == value) return
            Logger2.i("duration = $field")
            field = value
            updateDurationWidthRatio()
            invalidate()
        }
    var progressBarHeight: Float = 0.0f
    var progressBarTopMargin: Float = 0.0f
    var progressBarRadius: Float = 0.0f
        private set

    /**
     * Requests a redraw on every assignment, including one with an unchanged value.
     */
    open var loopState: AbLoopRange? = null
        set(value) {
            invalidate()
            if (field == value) return
            field = value
        }

    var repeatDrawable: Drawable? = null
    var repeatDrawableTopMargin: Float = 0.0f
    /**
     * Holds 1.0 until the first measure supplies a real width.
     */
    protected var mDurationWidthRatio: Float = 0.0f
    protected var mWidth: Int = 0
    protected var mHeight: Int = 0
    protected lateinit var backgroundPaint: Paint
    protected lateinit var progressPaint: Paint
    protected lateinit var excludeRangePaint: Paint
    protected lateinit var includeRangePaint: Paint

    var progressListener: ProgressListener? = null

    /**
     * Colors and radius start from resources and are then overridden by the styled attributes at
     * indices 0 to 4, in the order background, exclude, include, progress, radius.
     */
    init {
        progressBarRadius = context.resources.getDimension(R.dimen.audio_player_progress_bar_radius)
        mDurationWidthRatio = 1.0f
        var backgroundColor = ContextCompat.getColor(context, R.color.black_7)
        var progressColor = ContextCompat.getColor(context, R.color.aGreen)
        var excludeColor = ContextCompat.getColor(context, R.color.hospital_green)
        var includeColor = ContextCompat.getColor(context, R.color.aPoint)
        if (attrs != null) {
            val attributes =
                context.obtainStyledAttributes(attrs, StyleableAttrs.progressBarAttrs)
            attributes?.let {
                backgroundColor = it.getColor(0, backgroundColor)
                excludeColor = it.getColor(1, excludeColor)
                includeColor = it.getColor(2, includeColor)
                progressColor = it.getColor(3, progressColor)
                progressBarRadius = it.getDimension(4, progressBarRadius)
                it.recycle()
            }
        }
        initPaints(backgroundColor, progressColor, excludeColor, includeColor)
    }

    private fun initPaints(
        @ColorInt backgroundColor: Int, @ColorInt progressColor: Int,
        @ColorInt excludeColor: Int, @ColorInt includeColor: Int
    ) {
        backgroundPaint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = false
            color = backgroundColor
        }
        progressPaint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = false
            color = progressColor
        }
        excludeRangePaint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = false
            color = excludeColor
        }
        includeRangePaint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = false
            color = includeColor
        }
    }

    /**
     * Gives pixels per time unit from the current width and duration; both updateSize and the
     * duration setter call it, so it follows whichever changed last.
     */
    private fun updateDurationWidthRatio() {
        mDurationWidthRatio = mWidth.toFloat() / duration
    }

    private fun updateSize(width: Int, height: Int) {
        mWidth = width
        mHeight = height
        updateDurationWidthRatio()
    }

    /**
     * Layers are drawn in order, each over the previous one, so the loop colors end up covering
     * parts of the plain progress fill.
     */
    protected open fun drawProgress(canvas: Canvas) {
        val progressPos = progress * mDurationWidthRatio
        val progressBottom = progressBarHeight + progressBarTopMargin
        val loopStartPos = loopState?.let { it.startPos * mDurationWidthRatio } ?: 0.0f

        // draw progress background
        canvas.drawRoundRect(
            0.0f,
            progressBarTopMargin,
            mWidth.toFloat(),
            progressBottom,
            progressBarRadius,
            progressBarRadius,
            backgroundPaint
        )
        // draw bar
        canvas.drawRoundRect(
            0.0f,
            progressBarTopMargin,
            progressPos,
            progressBottom,
            progressBarRadius,
            progressBarRadius,
            progressPaint
        )
        // draw excluded range up to the loop start
        val excludeWidth = min(loopStartPos, progressPos)
        // Width is clamped to the smaller of loop start and progress: with a loop start at 300 px
        // and progress at 250 px, the excluded part covers 0 to 250 px and the included part below
        // is skipped; with no loop it has zero width.
        canvas.drawRoundRect(
            0.0f, progressBarTopMargin, excludeWidth, progressBottom,
            progressBarRadius, progressBarRadius, excludeRangePaint
        )
        // draw included range from the loop start to the progress
        if ((loopState == null || loopState?.status != 0)
            && loopStartPos < progressPos
        ) {
            // With no loop, loopStartPos is 0, so this recolors the whole progress fill with the
            // include color; with a loop of status 0 it is skipped.
            canvas.drawRoundRect(
                loopStartPos, progressBarTopMargin, progressPos,
                progressBottom, progressBarRadius, progressBarRadius, includeRangePaint
            )
        }
        // Called on every draw, not only when progress changes.
        progressListener?.onProgress(progress, mDurationWidthRatio)
    }

    /**
     * The bounds are centered on x = 0 and start repeatDrawableTopMargin pixels down, so drawLoop
     * only needs to shift them sideways to a loop point.
     */
    protected open fun drawRepeatDrawable(canvas: Canvas) {
        val drawable = repeatDrawable ?: return
        val halfWidth = drawable.intrinsicWidth / 2
        val bound = Rect(-halfWidth, repeatDrawableTopMargin.toInt(), halfWidth, repeatDrawableTopMargin.toInt() + drawable.intrinsicHeight)
        drawLoop(canvas, drawable, bound)
    }

    protected open fun drawLoop(
        canvas: Canvas,
        repeatDrawable: Drawable,
        bound: Rect
    ) {
        val loopState = loopState ?: return
        val startPos = (loopState.startPos * mDurationWidthRatio).toInt()
        val endPos = (loopState.endPos * mDurationWidthRatio).toInt()
        // Status 1 draws one marker at the loop start, status 2 draws markers at both start and
        // end, and any other status draws none.
        when (loopState.status) {
            1 -> {
                bound.apply { offset(startPos, 0) }
                repeatDrawable.bounds = bound
                repeatDrawable.draw(canvas)
            }
            2 -> {
                bound.apply { offset(startPos, 0) }
                repeatDrawable.bounds = bound
                repeatDrawable.draw(canvas)

                // The bounds were already moved to the start, so the shift is only the gap: with a
                // start at 100 px and an end at 400 px, the first offset is 100 and this one is
                // 300.
                bound.apply { offset(endPos - startPos, 0) }
                repeatDrawable.bounds = bound
                repeatDrawable.draw(canvas)
            }
        }
    }

    /**
     * Markers come after the bar so they sit on top of it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProgress(canvas)
        drawRepeatDrawable(canvas)
    }

    /**
     * The default size is 0, so only an EXACTLY spec keeps a non-zero size; wrap_content (AT_MOST)
     * and UNSPECIFIED both collapse to 0. The result is then passed to updateSize to refresh the
     * ratio.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val defaultSize = 0
        val widthModeSpec = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightModeSpec = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        when (widthModeSpec) {
            MeasureSpec.EXACTLY -> {
            }
            MeasureSpec.AT_MOST -> {
                widthSize = min(defaultSize, widthSize)
            }
            MeasureSpec.UNSPECIFIED -> {
                widthSize = defaultSize
            }
        }

        when (heightModeSpec) {
            MeasureSpec.EXACTLY -> {
            }
            MeasureSpec.AT_MOST -> {
                heightSize = min(defaultSize, heightSize)
            }
            MeasureSpec.UNSPECIFIED -> {
                heightSize = defaultSize
            }
        }

        val size = intArrayOf(widthSize, heightSize)
        setMeasuredDimension(size[0], size[1])
        updateSize(size[0], size[1])
    }

    /**
     * Receives the raw progress and the pixels-per-unit ratio on each draw, so a listener can
     * place its own elements along the bar.
     */
    interface ProgressListener {
        fun onProgress(progress: Long, ratio: Float)
    }

    companion object
}
