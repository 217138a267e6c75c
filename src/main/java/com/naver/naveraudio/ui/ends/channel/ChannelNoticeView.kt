/*
 * A notice panel that inflates its binding into itself, applies the notice background once at
 * construction, and exposes the more icon and message text so callers set content and clicks
 * directly.
 */
package com.naver.naveraudio.ui.ends.channel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.customview.ElleleTextView
import app.binding3.setBackgroundDrawableRes
import app.databinding2.ChannelEndNoticeBinding

class ChannelNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Both getters below read from this one binding, so every call returns the same inflated child
     * view.
     */
    private val binding = ChannelEndNoticeBinding.inflate(LayoutInflater.from(context), this)

    val ivMore: ImageView
        get() = binding.moreIcon

    val tvMessage: ElleleTextView
        get() = binding.messageText

    init {
        setBackgroundDrawableRes(R.drawable.bg_channel_end_notice)
    }
}
