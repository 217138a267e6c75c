/*
 * Clip row title that shows download, listening and playback state through a leading icon, text
 * color, selected state and accessibility description; each setter returns early on an unchanged
 * value.
 */
package com.naver.naveraudio.ui.ends.channel.pages.clips

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.accessibility.AccessibilityUtils
import app.download3.DownloadState
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.customview.ElleleTextView

class ClipsTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ElleleTextView(context, attrs, defStyleAttr) {

    var downloadState: DownloadState? = null
        set(value) {
            // Null is ignored, so once set the state can only move to another state; COMPLETED
            // shows the downloaded icon and any other state clears the head icons.
            if (value != null && field != value) {
                field = value
                if (value == DownloadState.COMPLETED) {
                    setHeadDrawableIds(arrayListOf(R.drawable.ic_list_downloaded))
                } else {
                    setHeadDrawableIds(emptyList())
                }
            }
        }

    var playPosition = 0
        set(value) {
            if (field == value) return

            field = value
            // Any positive position counts as heard; zero or less restores the default color and
            // makes the description the title alone.
            if (value > 0) {
                setTextColor(ContextCompat.getColorStateList(context, R.color.episode_item_title_heard_color))
            } else {
                setTextColor(ContextCompat.getColorStateList(context, R.color.episode_item_title_color))
                AccessibilityUtils.setJoinedDescription(this, text)
            }
        }

    var playing = false
        set(value) {
            if (field == value) return

            field = value
            isSelected = value

            // The status prefix is written only here, so playPosition must already be positive
            // when playing changes for the prefix to appear.
            if (playPosition > 0) {
                if (value) {
                    AccessibilityUtils.setJoinedDescription(this, context.getString(R.string.audio_playing), text)
                } else {
                    AccessibilityUtils.setJoinedDescription(this, context.getString(R.string.audio_played), text)
                }
            }
        }
}
