package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import playback.log.Logger2

/**
 * A TextView that keeps working when its font cannot be applied: a typeface that fails to set is
 * logged and the current one stays.
 */
open class FontSafeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setTypeface(tf: android.graphics.Typeface?, style: Int) {
        try {
            super.setTypeface(tf, style)
        } catch (e: RuntimeException) {
            Logger2.logError(e)
        }
    }
}
