/*
 * Shows a play count as a locale-formatted summary, and keeps a caller-supplied set of companion
 * views at the same visibility. bindPlayCount hides the view and its companions for a count of
 * zero. For any other count it shows them all, formats the text through setPlayCount, and then
 * sets a resource-based description from the raw count.
 */
package com.naver.naveraudio.legacy.episode.view

import app.accessibility.AccessibilityUtils
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.naver.naveraudio.R
import app.error.ViewUtils
import java.util.Locale
import app.timeformat.formatSummary

class EpisodePlayCountView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    /**
     * Null entries in sameVisibilityViewSet are passed on to ViewUtils as they are.
     */
    fun bindPlayCount(count: Long, vararg sameVisibilityViewSet: View?) {
        if (count == 0L) {
            ViewUtils.setVisibilityAll(sameVisibilityViewSet, View.GONE)
            visibility = View.GONE
        } else {
            ViewUtils.setVisibilityAll(sameVisibilityViewSet, View.VISIBLE)
            visibility = View.VISIBLE
            setPlayCount(count)
            // This runs after setPlayCount, so it is applied after the description built from the
            // summary text.
            AccessibilityUtils.setResourceDescription(this, R.string.play_count_cdata, count)
        }
    }

    fun setPlayCount(playCount: Long) {
        val locale = Locale.getDefault()
        val playCountText = formatSummary(playCount, locale)
        text = playCountText
        AccessibilityUtils.setJoinedDescription(this, playCountText)
    }
}
