/*
 * A compound view that inflates its own layout directly into itself and shows one of two record
 * states. setIsRecording sets both the background and the label, so callers switch states through
 * that single method.
 */
package com.naver.naveraudio.ui.ends.channel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.naveraudio.R

class ChannelEndRecordView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.layout_channel_end_record, this)
    }

    /**
     * true gives the enabled background with the recording text, and false gives the disabled
     * background with the end-of-term text. Each call looks the views up again by id.
     */
    fun setIsRecording(isRecording: Boolean) {
        if (isRecording) {
            findViewById<ConstraintLayout>(R.id.layout_record)
                    .setBackgroundResource(R.drawable.bg_channel_end_record_enabled)
            findViewById<TextView>(R.id.tv_record).run {
                text = resources.getString(R.string.recording)
            }
        } else {
            findViewById<ConstraintLayout>(R.id.layout_record)
                    .setBackgroundResource(R.drawable.bg_channel_end_record_disabled)
            findViewById<TextView>(R.id.tv_record).run {
                text = resources.getString(R.string.end_of_term)
            }
        }
    }
}
