package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The image above the home list that shows while the app bar is pulled open. progress runs from 0
 * (closed) to 1 (pulled to the refresh height) and fades the image in.
 */
class HomeRefreshImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var progress: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
            alpha = field
        }
}
