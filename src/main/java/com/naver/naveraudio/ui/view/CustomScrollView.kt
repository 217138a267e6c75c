package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/** The settings screen's scroll container. */
class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr)
