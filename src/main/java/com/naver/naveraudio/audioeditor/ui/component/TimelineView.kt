/*
 * A horizontal time ruler that draws major ticks with labels, minor grid ticks between them and
 * two ticks before time zero. onSizeChanged computes all the geometry into flat float arrays and a
 * list of label strings, and onDraw only replays them. For this reason, every property that
 * changes spacing must lead to onSizeChanged again: all four setters request layout, and pxPerSec
 * and zoom also call it directly. The zoom level sets the seconds between major ticks and switches
 * the labels between seconds and minutes.
 */
package com.naver.naveraudio.audioeditor.ui.component

import com.naver.naveraudio.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import kotlin.math.round
import app.util2.DisplayUtils

class TimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val textColor: Int = ContextCompat.getColor(context, R.color.sori_editor_white)
    private val lineColor: Int = ContextCompat.getColor(context, R.color.sori_editor_waveview_line)
    private val gridColor: Int = ContextCompat.getColor(context, R.color.sori_editor_waveview_grid)
    /**
     * Starting horizontal scale; pxPerSec is initialised from it.
     */
    private val basePxPerSec: Float = context.resources.getDimension(R.dimen.sori_editor_base_px_per_sec)
    private val textSize: Float = context.resources.getDimension(R.dimen.sori_editor_timeline_text_size)
    private val textTopMargin: Float = context.resources.getDimension(R.dimen.sori_editor_timeline_text_top_margin)
    private val tickHeightMajor: Float = context.resources.getDimension(R.dimen.sori_editor_timeline_tick_major_height)
    private val strokeWidthMajor: Float = context.resources.getDimension(R.dimen.sori_editor_timeline_tick_major_stroke)
    private val tickHeightMinor: Float = context.resources.getDimension(R.dimen.sori_editor_timeline_tick_minor_height)
    private val strokeWidthMinor: Float = context.resources.getDimension(R.dimen.sori_editor_timeline_tick_minor_stroke)

    /**
     * Timeline length in seconds; the setter only requests layout, so the geometry is rebuilt when
     * the new measured width reaches onSizeChanged.
     */
    var duration: Double = 0.0
        set(duration) {
            field = duration
            requestLayout()
        }
    var pxPerSec: Float = basePxPerSec
        set(pxPerSec) {
            field = pxPerSec
            requestLayout()
            // With a duration of 0 the measured size stays the same, so the tick spacing is laid
            // out again here too.
            onSizeChanged(width, height, width, height)
            invalidate()
        }
    /**
     * Added in full to the measured width, and half of it is the x of time zero; it defaults to
     * the real screen width.
     */
    @Px
    var scrollContainerWidth: Int = DisplayUtils.getRealScreenSize(context).x
        set(scrollContainerWidth) {
            field = scrollContainerWidth
            requestLayout()
        }
    var zoom = ZoomLevel.LEVEL_3
        set(value) {
            val prevZoom = field
            field = value

            // Only LEVEL_7 measures with "00:00", so text metrics are recomputed just when zoom
            // moves into or out of it.
            if (prevZoom == ZoomLevel.LEVEL_7 && value != ZoomLevel.LEVEL_7 ||
                prevZoom != ZoomLevel.LEVEL_7 && value == ZoomLevel.LEVEL_7
            ) {
                updateTextMetrics()
            }

            requestLayout()
            // The zoom alone leaves the measured size as it is, so onSizeChanged would not run:
            // ticks, grids and labels are laid out again here.
            onSizeChanged(width, height, width, height)
            invalidate()
        }

    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
        this.textSize = this@TimelineView.textSize
        this.color = textColor
        typeface = Typeface.SANS_SERIF
    }
    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = lineColor
        strokeWidth = strokeWidthMajor
    }
    private val gridPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = gridColor
        strokeWidth = strokeWidthMinor
    }

    private val textBounds: Rect = Rect()
    private val fontMetrics: Paint.FontMetrics = Paint.FontMetrics()

    /**
     * One label per major tick, matched by index to pairs in labelPositions.
     */
    private val labels: MutableList<String> = ArrayList()

    private var textHeight: Float = 0.0f
    private var textDescentLeading: Float = 0.0f
    private var textXOffset: Float = 0.0f

    /**
     * Flat arrays for Canvas.drawLines with four floats (x0, y0, x1, y1) per line; they stay null
     * until the first onSizeChanged, and onDraw skips null arrays.
     */
    private var tickLines: FloatArray? = null
    private var gridLines: FloatArray? = null
    private var edgeLines: FloatArray? = null
    private var labelPositions: FloatArray? = null

    init {
        updateTextMetrics()
    }

    private fun updateTextMetrics() {
        textPaint.apply {
            textSize = this@TimelineView.textSize
            color = textColor
        }

        // Use example text to measure text extent vertically and horizontally
        val textForMeasure = getTextForMeasure()

        textPaint.getTextBounds(textForMeasure, 0, textForMeasure.length, textBounds)
        textPaint.getFontMetrics(fontMetrics)
        textHeight = textBounds.height().toFloat()
        textDescentLeading = fontMetrics.descent + fontMetrics.leading
        // Half the gap between the advance width and the ink width of the sample text, subtracted
        // from each label's x.
        textXOffset = (textPaint.measureText(textForMeasure) - textBounds.width()) / 2
    }

    private fun getTextForMeasure(): String {
        return if (zoom == ZoomLevel.LEVEL_7) {
            "00:00" // mm:ss
        } else {
            // ss.xx(Seconds)
            "00.00"
        }
    }

    /**
     * Zoom level for a timeline view, has its base unit(second) and next level's factor.
     */
    enum class ZoomLevel(val baseUnitSeconds: Double, val nextLevelFactor: Float) {
        /**
         * baseUnitSeconds is the time between major ticks: at 100 px per second, LEVEL_1 spaces
         * them 25 px apart and LEVEL_7 6000 px apart, with minor ticks at a quarter of that.
         */
        LEVEL_1(0.25, 4f),
        LEVEL_2(0.5, 2f),
        LEVEL_3(1.0, 1f),
        LEVEL_4(5.0, 0.33f),
        LEVEL_5(15.0, 0.11f),
        LEVEL_6(30.0, 0.05f),
        LEVEL_7(60.0, 0.025f)
    }

    override fun onDraw(canvas: Canvas) {
        tickLines?.let {
            canvas.drawLines(it, linePaint)
        }
        gridLines?.let {
            canvas.drawLines(it, gridPaint)
        }
        edgeLines?.let {
            canvas.drawLines(it, gridPaint)
        }
        // Positions are consumed two at a time (x, then baseline y); both arrays come from the
        // same labelCount, so the indices line up.
        labelPositions?.let { positions ->
            var i = 0
            for (text in labels) {
                canvas.drawText(text, positions[i++], positions[i++], textPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: a container of 1080 and 10 s at 100 px per second give a width of 2080.
        val w = (scrollContainerWidth + duration * pxPerSec).toInt()
        // Stacks text height, top margin, descent plus leading and the taller tick, then adds
        // vertical padding.
        val h = textHeight + textTopMargin + textDescentLeading +
                Math.max(tickHeightMajor, tickHeightMinor) +
                (paddingTop + paddingBottom)
        setMeasuredDimension(w, h.toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        val startOffset: Int = scrollContainerWidth / 2
        val baseSpacing: Double = zoom.baseUnitSeconds * pxPerSec
        val minorSpacing: Double = baseSpacing / 4
        val totalWidth: Double = startOffset + duration * pxPerSec
        // Major ticks from time zero up to totalWidth inclusive: with startOffset 540, 10 s, 100
        // px per second and LEVEL_3, totalWidth is 1540, so 1540 / 100 + 1 = 16.4 gives 16.
        val labelCount = (totalWidth / baseSpacing + 1.0).toInt()
        val subCount = 4

        var pos = paddingTop.toFloat()
        val majorEnd = pos + tickHeightMajor
        val minorEnd = pos + tickHeightMinor

        val textY = majorEnd + textTopMargin + textHeight

        // Ticks
        run {
            val x0: Float = startOffset.toFloat()

            // Major tick i is a vertical line at x0 + i * baseSpacing, running from the top
            // padding down to majorEnd.
            val tickLines = FloatArray(labelCount * 4)
            for (i in tickLines.indices) {
                val sub = i % 4
                tickLines[i] = round(when (sub) {
                    0 -> x0 + ((i / 4) * baseSpacing).toFloat()
                    1 -> pos
                    2 -> x0 + ((i / 4) * baseSpacing).toFloat()
                    else -> majorEnd
                })
            }
            this.tickLines = tickLines
        }

        // Grids
        run {
            // Counts minor positions within totalWidth, then removes those that fall on major
            // ticks: in the example, 1540 / 25 + 1 = 62.6 gives 62, minus 16 leaves 46.
            val gridCount = (totalWidth / minorSpacing + 1.0).toInt() - labelCount
            val gridLines = FloatArray(gridCount * 4)
            for (i in gridLines.indices) {
                val sub = i % 4
                val lineIndex = i / 4
                gridLines[i] = round(when (sub) {
                    // Maps lineIndex to minor multiples while skipping every fourth one: indices
                    // 0, 1 and 2 give multiples 1, 2 and 3, and index 3 gives 5. Multiples 0, 4, 8
                    // and so on fall on major ticks and are not drawn twice.
                    0 -> startOffset + ((lineIndex + 1 + (lineIndex / (subCount - 1))) * minorSpacing).toFloat()
                    1 -> pos
                    2 -> startOffset + ((lineIndex + 1 + (lineIndex / (subCount - 1))) * minorSpacing).toFloat()
                    else -> minorEnd
                })
            }
            this.gridLines = gridLines
        }

        // Edges
        run {
            // Two minor ticks before time zero, one and two minor spacings left of startOffset.
            val edgeCount = 2 * 4
            val edgeLines = FloatArray(edgeCount)
            for (i in edgeLines.indices) {
                val sub = i % 4
                edgeLines[i] = round(when (sub) {
                    0 -> startOffset - ((i / 4 + 1) * minorSpacing).toFloat()
                    1 -> pos
                    2 -> startOffset - ((i / 4 + 1) * minorSpacing).toFloat()
                    else -> minorEnd
                })
            }
            this.edgeLines = edgeLines
        }

        // Labels
        run {
            val labelPositions = FloatArray(labelCount * 2) // Two floats per entry as (x, textY)
            for (i in labelPositions.indices) {
                // Odd slots hold the shared baseline y, and even slots hold the x of label i / 2,
                // shifted left by textXOffset.
                labelPositions[i] = round(if ((i and 1) == 1) {
                    textY
                } else {
                    startOffset + ((i / 2) * baseSpacing).toFloat() - textXOffset
                })
            }
            this.labelPositions = labelPositions
        }

        // Texts
        labels.clear()
        if (zoom == ZoomLevel.LEVEL_7) {
            // mm:ss
            for (i in 0 until labelCount) {
                // In LEVEL_7 each major tick is one minute and the seconds are always ":00";
                // rem(60) wraps the minute count, so tick 61 shows "01:00".
                labels.add(i.rem(60)
                    .toString()
                    .padStart(2, '0') // mm
                    + ":00" // ss
                )
            }
        } else {
            // ss.xx(Seconds)
            for (i in 0 until labelCount) {
                // Labels under a minute use "%05.2f", so 2.5 gives "02.50". From one minute on
                // they use mm:ss with the seconds truncated, so 75 gives "01:15".
                val seconds = i * zoom.baseUnitSeconds
                val minutes = (seconds / 60).toInt()
                val restSeconds = seconds % 60
                if (minutes >= 1) {
                    // mm:ss
                    labels.add(minutes
                        .toString()
                        .padStart(2, '0') + // mm
                            ":" +
                            restSeconds
                                .toInt()
                                .toString()
                                .padStart(2, '0') // ss
                    )
                } else {
                    // ss.xx
                    labels.add("%05.2f".format(restSeconds))
                }
            }
        }
    }

    companion object
}
