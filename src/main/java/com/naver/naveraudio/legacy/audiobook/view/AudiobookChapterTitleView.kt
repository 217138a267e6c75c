/*
 * Renders a chapter title whose head icon, text color and spoken description follow the chapter's
 * sample, download, progress and playing state. A null or empty title hides the view. Otherwise
 * the selected state follows isPlaying. The title text is set before the description, because the
 * description is built from that text.
 */
package com.naver.naveraudio.legacy.audiobook.view

import app.accessibility.AccessibilityUtils
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.customview.ElleleTextView

class AudiobookChapterTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?, defStyleAttr: Int = 0
) : ElleleTextView(context, attrs, defStyleAttr) {

    fun bindChapter(title: String?, isSample: Boolean, isDownloaded: Boolean, playedMs: Long, isPlaying: Boolean) {
        when {
            title.isNullOrEmpty() -> {
                visibility = View.GONE
            }

            else -> {
                val context = context
                visibility = View.VISIBLE
                isSelected = isPlaying
                text = title
                // Sample takes precedence over downloaded, so a downloaded sample shows only the
                // sample icon. The empty list clears any icon left over from an earlier bind of a
                // recycled view.
                when {
                    isSample -> {
                        setHeadDrawableIds(listOf(R.drawable.ic_sample_h_14))
                    }
                    isDownloaded -> {
                        setHeadDrawableIds(listOf(R.drawable.ic_list_downloaded))
                    }
                    else -> {
                        setHeadDrawableIds(listOf())
                    }
                }
                // Any positive played time switches to the heard color. The spoken prefix then
                // depends on whether this chapter is the one playing now.
                if (playedMs > 0L) {
                    setTextColor(ContextCompat.getColorStateList(context, R.color.episode_item_title_heard_color))
                    if (isPlaying) {
                        AccessibilityUtils.setJoinedDescription(
                            this,
                            context.getString(R.string.audio_playing), getText()
                        )
                    } else {
                        AccessibilityUtils.setJoinedDescription(
                            this,
                            context.getString(R.string.audio_played), getText()
                        )
                    }
                } else {
                    setTextColor(ContextCompat.getColorStateList(context, R.color.episode_item_title_color))
                    // An unplayed title is described by its text alone, with no status prefix.
                    AccessibilityUtils.setJoinedDescription(this, text)
                }
            }
        }
    }
}
