/*
 * Provides a title bar with back and share buttons whose title and divider appear as content
 * scrolls. Callers pass a scroll offset to dispatchOffset. It turns the offset into a fraction of
 * the bar's height and uses that fraction for the title's alpha, the title's vertical slide and
 * the divider's alpha. Taps on the two buttons call the matching optional listener if one is set.
 */
package com.naver.naveraudio.ui.ends

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding2.ChannelTitlebarBinding
import com.naver.naveraudio.R
import kotlin.math.min

/**
 * A title bar with back and share buttons and a title that fades in through [dispatchOffset].
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val interpolator = AccelerateDecelerateInterpolator()

    val binding = ChannelTitlebarBinding.inflate(LayoutInflater.from(context), this, true)

    private val transitionLength: Float
        get() = height.toFloat() / 2

    var onShareClickListener: (() -> Unit)? = null
    var onBackClickListener: (() -> Unit)? = null

    /**
     * Read once in init to color the title; assigning it later does not recolor the title.
     */
    var titleTextColor = ContextCompat.getColor(context, R.color.aL)

    var useColorTransition = true

    var titleColorRes: Int = R.color.aL
        set(value) {
            binding.tvTitle.setTextColor(value)
            field = value
        }

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.aB4))
        binding.tvTitle.translationY = transitionLength
        binding.tvTitle.setTextColor(titleTextColor)
        // The title starts fully transparent, and dispatchOffset makes it visible.
        binding.tvTitle.alpha = 0f
        binding.ivBack.setOnClickListener {
            invokeBackClick(it)
        }
        binding.ivShare.setOnClickListener {
            invokeShareClick(it)
        }
    }

    private fun invokeBackClick(view: View) {
        onBackClickListener?.also { listener ->
            listener()
        }
    }

    private fun invokeShareClick(view: View) {
        onShareClickListener?.also { listener ->
            listener()
        }
    }

    /**
     * Eases the title from half the bar height down to zero as percent goes from 0 to 1. At 0.5
     * the accelerate-decelerate curve returns 0.5, so the offset is a quarter of the height.
     */
    private fun computeTranslation(percent: Float): Float {
        return (1 - interpolator.getInterpolation(percent)) * height / 2
    }

    fun dispatchOffset(offset: Int = 0) {
        // The fraction is capped at 1 by min only from above. With a height of 100, an offset of
        // 30 gives 0.3 and an offset of 250 gives 1.
        val translation = min(offset.toFloat() / height, 1f)
        binding.tvTitle.alpha = translation
        binding.tvTitle.translationY = computeTranslation(translation)
        binding.divider.alpha = translation
    }

    /**
     * A null title clears the text instead of keeping the previous one.
     */
    fun setTitle(title: String?) {
        val titleText = title ?: ""
        binding.tvTitle.text = titleText
    }

    companion object
}
