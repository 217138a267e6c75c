/*
 * Shows text as up to maxRows stacked single-line TextViews, with an optional start drawable on
 * the first row. Row breaks are found by measuring with a Paint set up from the same size and font
 * attributes. setText splits the text into rows that fit the current width and inflates one row
 * view for each. The last row is a scrolling marquee that holds all remaining text. Before the
 * view has a width, setText only records the text; onLayout replays it, and the cached text,
 * drawable and width stop rebuilds when nothing changed.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import util.dpToPx
import util.dpToPxFloat
import com.naver.naveraudio.R
import playback.log.Logger2

class MultiMarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private inline val drawablePadding: Int
        get() = _drawablePadding

    private var _drawablePadding: Int = 0

    private inline val fontFamily: Typeface?
        get() = _fontFamily

    private val _fontFamily: Typeface?

    private val maxRows: Int
        get() = _maxRows

    private var _maxRows: Int = 1

    private val inflater: LayoutInflater
    private var currentText: String = ""

    /**
     * Drawable resource for the first row. splitRows also reads it, which is why setText assigns
     * it before splitting.
     */
    private var currentDrawableStart: Int? = null

    /**
     * Width the current rows were built for; a different width at the next layout forces a
     * rebuild.
     */
    private var consumedWidth: Int = 0

    private val paint = Paint()

    init {
        inflater = LayoutInflater.from(context)
        currentText = ""
        _maxRows = 1
        val a = context.obtainStyledAttributes(attrs, R.styleable.MultiMarqueeTextView)
        val _textSize = a.getDimensionPixelSize(R.styleable.MultiMarqueeTextView_marqueeTextSize, 0)
        val _fontFamilyId = a.getResourceId(R.styleable.MultiMarqueeTextView_marqueeFontFamily, -1)
        _fontFamily = if (_fontFamilyId > -1) ResourcesCompat.getFont(context, _fontFamilyId) else null
        _drawablePadding = a.getDimensionPixelSize(R.styleable.MultiMarqueeTextView_marqueeDrawablePadding, 0)
        _maxRows = a.getInt(R.styleable.MultiMarqueeTextView_maxRows, 1)
        a.recycle()

        orientation = VERTICAL

        paint.textSize = _textSize.toFloat()
        paint.typeface = _fontFamily
    }

    fun setText(text: String? = null, @DrawableRes drawableStart: Int? = null) {

        // A null text only records the drawable, which a later call with text then uses.
        if (text == null) {
            currentDrawableStart = drawableStart
            return
        }

        // Text given without a drawable keeps the one recorded before, as bindText follows
        // bindDrawableStart.
        val drawableStart = drawableStart ?: currentDrawableStart

        if (width <= 0) {
            currentText = text
            currentDrawableStart = drawableStart
            return
        }

        // This cache check ends the layout cycle, because onLayout calls setText on every pass.
        if (currentText == text && currentDrawableStart == drawableStart && consumedWidth == width) {
            return
        }

        currentDrawableStart = drawableStart
        removeAllViews()

        if (maxRows != 1) {
            val rows = mutableListOf<String>()
            splitRows(text, rows)

            Logger2.log("rows = $rows")

            // Example with maxRows 3: rows [ab, cd, ef, gh] give ab, cd and a marquee row efgh.
            // Rows [ab, cd] give ab and a marquee cd, stopping early.
            for (row in 0 until maxRows) {
                if (row == maxRows - 1) {
                    addRowView(joinRowsFrom(rows, row), row == 0, true)
                    break
                }
                if (row == rows.size - 1) {
                    addRowView(rows[row], row == 0, true)
                    break
                }
                addRowView(rows[row], row == 0, false)
            }
        } else {
            addRowView(text, true, true)
        }

        currentText = text
        currentDrawableStart = drawableStart
        consumedWidth = width

        Logger2.log("currentText = $currentText / currentDrawableStart = $currentDrawableStart / consumedWidth = $consumedWidth")

        // Posted rather than called directly because this can run inside onLayout. The next layout
        // pass reaches the cache check above and returns.
        post {
            requestLayout()
        }
    }

    /**
     * Recurses once per row on the remaining text. Empty text still yields one empty row.
     */
    private fun splitRows(text: String, rows: MutableList<String>) {

        val _width = width
        val spaceSize = dpToPxFloat(1f)
        val drawableWidth: Int = currentDrawableStart?.let {
            drawablePadding + (ResourcesCompat.getDrawable(resources, it, null)?.intrinsicWidth
                ?: 0)
        } ?: 0

        var split = ""
        var i = 0

        // The row keeps the character that no longer fits; the next row starts after it.
        while (i < text.length) {
            split = text.substring(0, i + 1)

            i += 1

            // Example: width 100, no drawable, and 1dp equal to 3 px. If abc measures 95, the sum
            // 98 fits; if abcd measures 99, the sum 102 ends the row as abcd. The drawable width,
            // when there is one, is added to every row's measurement.
            val nextLength = drawableWidth + paint.measureText(split) + spaceSize
            if (nextLength >= _width) {
                break
            }
        }

        rows.add(split)

        if (i < text.length) {
            splitRows(text.substring(i, text.length), rows)
        }
    }

    private fun joinRowsFrom(rows: List<String>, from: Int): String {
        var result = ""
        for (row in from until rows.size) {
            result += rows[row]
        }
        return result
    }

    private fun addRowView(row: String, isFirstRow: Boolean, isMarquee: Boolean) {
        val layoutParam = MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT).apply {
            if (!isFirstRow) {
                topMargin = dpToPx(6)
            }
        }

        // The row layout must inflate to a FontSafeTextView, or this cast throws.
        val textView = inflater.inflate(R.layout.row_multi_marquee_textview, this, false) as FontSafeTextView
        textView.apply {
            text = row
            compoundDrawablePadding = _drawablePadding
            fontFamily?.let {
                typeface = it
            }
            if (isFirstRow) currentDrawableStart?.let {
                setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
            }

            // A TextView marquee only scrolls while selected or focused. Setting isSelected starts
            // it without making the row focusable or clickable.
            if (isMarquee) {
                ellipsize = TextUtils.TruncateAt.MARQUEE
                isSelected = true
                isFocusable = false
                isClickable = false
            } else {
                ellipsize = null
            }
        }
        addView(textView, layoutParam)
    }

    /**
     * Replays the stored text after every layout, so rows are built once a width exists and
     * rebuilt when the width changes.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        setText(currentText, currentDrawableStart)
    }
}
