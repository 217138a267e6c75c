/*
 * A notification toggle whose setNotification switches icon, label, label color and background
 * between on and off resources, then records the state it applied.
 */
package com.naver.naveraudio.ui.ends.channel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.naver.naveraudio.R
import app.databinding2.ChannelEndNotificationBinding

class NotificationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ChannelEndNotificationBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts true without touching the views, so the displayed look comes from the XML until
     * setNotification is first called.
     */
    private var notificationEnabled = true

    fun setNotification(enabled: Boolean) {
        // Both branches set all four visuals, so each call fully replaces the previous look no
        // matter what was shown before.
        if (enabled) {
            binding.iconView.setImageResource(R.drawable.ic_bell_on)
            binding.messageText.text = resources.getString(R.string.notification_on)
            binding.messageText.setTextColor(ContextCompat.getColor(context, R.color.aBlue))
            setBackgroundResource(R.drawable.bg_channel_end_alarm_enabled)
        } else {
            binding.iconView.setImageResource(R.drawable.ic_bell_off)
            binding.messageText.text = resources.getString(R.string.notification_off)
            binding.messageText.setTextColor(ContextCompat.getColor(context, R.color.warm_grey_two))
            setBackgroundResource(R.drawable.bg_channel_end_alarm_disabled)
        }
        notificationEnabled = enabled
    }
}
