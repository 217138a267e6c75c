/*
 * Applies a given typeface to a span of text, for both drawing and measuring.
 */
package widget

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {

    /**
     * A null typeface resets the paint to the default typeface.
     */
    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.typeface = typeface
    }

    /**
     * Also set for measuring, so width and line breaking match the drawn glyphs.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.typeface = typeface
    }
}
