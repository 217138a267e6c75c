/*
 * Shows a total play time, given in seconds, as formatted duration text with a matching spoken
 * description. It hides itself when that time is exactly 0.0.
 */
package com.naver.naveraudio.legacy.audiobook.view

import app.accessibility.AccessibilityUtils
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.naver.naveraudio.R
import app.util2.TimeFormatter

class AudiobookDurationView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    fun setDuration(playtime: Double) {
        // Only an exact zero hides the view. Any other value, however small, is formatted and
        // shown.
        if (playtime == 0.0) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            val durationText = TimeFormatter.formatSecondsAsDuration(playtime)
            text = durationText
            AccessibilityUtils.setResourceDescription(this, R.string.play_time_cdata, durationText)
        }
    }
}
