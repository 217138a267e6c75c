/*
 * A live-broadcast summary row: taps on the whole view go to onLiveClick and taps on its more
 * button go to onMoreClick. Setting liveStatus switches the on-air markers, status icon and
 * subtitle between a started look and a waiting look. title mirrors into its text view, and
 * setReservedTime fills the subtitle, which only the waiting look shows.
 */
package com.naver.naveraudio.ui.ends.channel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveStatus
import app.util2.DateUtils2
import app.databinding2.ChannelEndLiveInfoBinding

class LiveInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ChannelEndLiveInfoBinding.inflate(LayoutInflater.from(context), this, true)

    var onLiveClick: (() -> Unit)? = null
    var onMoreClick: (() -> Unit)? = null

    init {
        // Callbacks are read on each tap, so assigning them after construction works and a null
        // one ignores the tap.
        setOnClickListener {
            onLiveClick?.invoke()
        }
        binding.moreButton.setOnClickListener {
            onMoreClick?.invoke()
        }
    }

    /**
     * The NOT_FOUND default does not run the setter, and any status other than STARTED or INIT
     * leaves the views as the last handled status set them.
     */
    var liveStatus: LiveStatus = LiveStatus.NOT_FOUND
        set(value) {
            field = value
            when (value) {
                LiveStatus.STARTED -> {
                    binding.dotOnAir.visibility = View.VISIBLE
                    binding.onAirLabel.visibility = View.VISIBLE
                    binding.statusIcon.setImageResource(R.drawable.ic_live_onair_in_channel_end)
                    binding.subtitleText.visibility = View.GONE
                }

                LiveStatus.INIT -> {
                    binding.dotOnAir.visibility = View.GONE
                    binding.onAirLabel.visibility = View.GONE
                    binding.statusIcon.setImageResource(R.drawable.ic_live_wait_in_channel_end)
                    binding.subtitleText.visibility = View.VISIBLE
                }

                else -> {}
            }
        }

    var title: String = ""
        set(value) {
            field = value
            binding.titleText.text = value
        }

    fun setReservedTime(time: Long) {
        // The time is first formatted with the date pattern string, and that result is inserted
        // into the subtitle format string.
        binding.subtitleText.text =
            context.getString(
                R.string.format_channel_end_live_info_subtitle,
                DateUtils2.formatDate(context.getString(R.string.format_channel_end_live_date), time)
            )
    }
}
