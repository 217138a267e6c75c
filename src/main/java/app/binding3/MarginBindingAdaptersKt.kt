/*
 * Applies the bound start, end, top and bottom margins to this ViewGroup's MarginLayoutParams.
 * Each Float is rounded to whole pixels, and any attribute left unbound (null) keeps its current
 * margin.
 */
@file:JvmName("MarginBindingAdaptersKt")

package app.binding3

import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import kotlin.math.roundToInt

/** View의 MarginLayout 을 설정한다. */
@BindingAdapter(
        value = [
                "bindingMarginStart",
                "bindingMarginEnd",
                "bindingMarginTop",
                "bindingMarginBottom",
        ],
        requireAll=false
)
fun ViewGroup.setMarginValues(
        marginStart: Float?,
        marginEnd: Float?,
        marginTop: Float?,
        marginBottom: Float?,
) {
        val params = (layoutParams as ViewGroup.MarginLayoutParams)
        params.apply {
                // Start always maps to left and end always maps to right, so RTL layouts do not
                // swap them. For example, 12.6f becomes 13, and null keeps leftMargin.
                val leftMargins = marginStart?.roundToInt() ?: leftMargin
                val topMargin = marginTop?.roundToInt() ?: topMargin
                val rightMargin = marginEnd?.roundToInt() ?: rightMargin
                val bottomMargin = marginBottom?.roundToInt() ?: bottomMargin
                setMargins(leftMargins, topMargin, rightMargin, bottomMargin)
        }
}
