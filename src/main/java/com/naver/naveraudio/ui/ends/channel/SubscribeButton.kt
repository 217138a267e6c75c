/*
 * A subscribe button whose setSubscribed swaps icon, label and background between subscribed and
 * unsubscribed resources and stores the value it applied.
 */
package com.naver.naveraudio.ui.ends.channel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.naver.naveraudio.R
import app.databinding2.ChannelEndSubscribeBinding

class SubscribeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * False here is only the field's value; the views keep their XML look until setSubscribed
     * first runs.
     */
    private var subscribed = false
    private val binding = ChannelEndSubscribeBinding.inflate(LayoutInflater.from(context), this, true)

    fun setSubscribed(subscribed: Boolean) {
        if (subscribed) {
            binding.icon.setImageResource(R.drawable.ic_add_done)
            binding.text.text = resources.getString(R.string.subscribed_channel_end)
            setBackgroundResource(R.drawable.bg_channel_end_subscribe_enabled)
        } else {
            binding.icon.setImageResource(R.drawable.ic_add)
            binding.text.text = resources.getString(R.string.subscribe_channel_end)
            setBackgroundResource(R.drawable.bg_channel_end_subscrbe_disabled)
        }
        // Stored after the views update; the parameter shadows this field, hence the explicit
        // this.
        this.subscribed = subscribed
    }
}
