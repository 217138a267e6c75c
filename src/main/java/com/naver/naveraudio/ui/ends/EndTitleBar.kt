/*
 * Shows a back button and a title on a fixed background color. The title comes from the layout's
 * android:text attribute when the view is inflated, and from setTitle after that. A tap on the
 * back button runs onBackClickListener if one is set.
 */
package com.naver.naveraudio.ui.ends

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding2.EndTitleBarBinding
import com.naver.naveraudio.R

/**
 * A wrapper class for a custom layout with back buttons.
 */
class EndTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val interpolator = AccelerateDecelerateInterpolator()

    private val binding = EndTitleBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null by default, and then back taps do nothing; the host assigns what back should do.
     */
    var onBackClickListener: (() -> Unit)? = null

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.aB4))
        // A title given in the layout (android:text) shows until the code sets one.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            // Index 0 is the only entry in the requested attribute array; an absent attribute
            // gives null, which is shown as empty text.
            binding.tvTitle.text = getText(0) ?: ""
            recycle()
        }

        binding.ivBack.setOnClickListener {
            invokeBackClick(it)
        }
    }

    private fun invokeBackClick(view: View) {
        onBackClickListener?.also { listener ->
            listener()
        }
    }

    /**
     * A null title clears the text instead of keeping the previous title.
     */
    fun setTitle(title: String?) {
        val titleText = title ?: ""
        binding.tvTitle.text = titleText
    }

    companion object
}
