package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.naver.naveraudio.R

/** The small badge that marks a finished (completed) channel or series. */
class EndBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (text.isNullOrEmpty()) setText(R.string.end_badge)
    }
}
