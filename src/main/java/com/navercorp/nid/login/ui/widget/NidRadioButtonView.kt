/*
 * A radio-style row whose selected flag and colours are set entirely by callers.
 * applySelectedStyle and applyUnselectedStyle swap the background drawable and the label colour,
 * and isChecked reports whichever of them ran last. Construction applies the unselected style. A
 * highlight substring and colour given to setHighlight take effect only at the next style call;
 * while the row is selected, that substring is drawn in the highlight colour over the base colour.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import binding.NidRadioButtonViewBinding
import com.naver.naveraudio.R

/**
 * 라디오 버튼 View
 */
class NidRadioButtonView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    private var binding: NidRadioButtonViewBinding
    private var selected: Boolean = false
    /**
     * Substring to highlight. When it is null or empty, setTextColor colours the whole label
     * instead of a span.
     */
    private var text: String? = null

    /**
     * Highlight colour used when setHighlight has not supplied one.
     */
    @ColorInt
    private var highlightColor = Color.WHITE

    init {
        binding = NidRadioButtonViewBinding.inflate(LayoutInflater.from(context), this, true)
        resetStyle()
    }

    fun isChecked(): Boolean {
        return selected
    }

    fun setHighlight(
        text: String?,
        @ColorInt color: Int,
    ) {
        this.text = text
        highlightColor = color
    }

    /**
     * Replaces the label with plain text and drops any highlight span. The next style call applies
     * it again.
     */
    fun setText(text: String) {
        binding.label.text = text
    }

    fun applySelectedStyle() {
        selected = true
        binding.highlightBackground.background =
            AppCompatResources.getDrawable(binding.root.context, R.drawable.radio_selected)

        binding.label.setTextColor(
            ContextCompat.getColor(binding.root.context, R.color.radioSelectedText))

        val firstColor = ContextCompat.getColor(binding.root.context, R.color.radioSelectedText)
        val secondColor = highlightColor

        text?.let {
            if (it.isEmpty().not()) {
                val str = binding.label.text
                // A highlight absent from the label is not coloured; only its first occurrence is coloured.
                // For example, label "Stay signed in" with highlight "signed" gives from 5 and to
                // 11.
                val index = str.indexOf(it)
                val from = index
                val to = from + it.length
                val span = SpannableString(str)
                // The base colour spans the whole label, so the highlight span below can sit on
                // top of it.
                span.setSpan(ForegroundColorSpan(firstColor), 0, str.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                if (index >= 0) {
                    span.setSpan(ForegroundColorSpan(secondColor), from, to, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                binding.label.text = span
            } else {
                binding.label.setTextColor(firstColor)
            }
        } ?: run {
            binding.label.setTextColor(firstColor)
        }
    }

    fun applyUnselectedStyle() {
        selected = false
        binding.highlightBackground.background =
            AppCompatResources.getDrawable(binding.root.context, R.drawable.radio_unselected)

        val firstColor = ContextCompat.getColor(binding.root.context, R.color.radioUnselectedText)
        // With a non-empty highlight, a span sets the colour rather than setTextColor, matching
        // how the selected style works.
        text?.let {
            if (it.isEmpty().not()) {
                val str = binding.label.text
                val span = SpannableString(str)
                span.setSpan(ForegroundColorSpan(firstColor), 0, str.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.label.text = span
            } else {
                binding.label.setTextColor(firstColor)
            }
        } ?: run {
            binding.label.setTextColor(firstColor)
        }
    }

    private fun resetStyle() {
        // Gives a newly built view the unselected background and colour. text is still null at
        // this point, so the setTextColor branch runs.
        applyUnselectedStyle()
    }
}
