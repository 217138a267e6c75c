/*
 * Shows a chapter's play time as formatted duration text, and hides itself when that time is zero.
 * bind takes the millisecond play time from the chapter record and passes it to setPlayTime.
 * setPlayTime sets both the visible text and a spoken description from the same formatted string.
 */
package com.naver.naveraudio.legacy.audiobook.view

import app.accessibility.AccessibilityUtils
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import app.util2.TimeFormatter

class AudiobookChapterDurationView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    fun setPlayTime(playtimeMs: Long) {
        if (playtimeMs == 0L) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // Milliseconds are turned into fractional seconds before formatting, so 90500 ms
            // becomes 90.5 s.
            val formatTime = TimeFormatter.formatSecondsAsDuration(playtimeMs / 1000.0)
            text = formatTime
            AccessibilityUtils.setResourceDescription(this, R.string.play_time_cdata, formatTime)
        }
    }

    fun bind(item: LocalAudiobookChapterVO) {
        setPlayTime(item.chapterVO.playtimeMs)
    }
}
