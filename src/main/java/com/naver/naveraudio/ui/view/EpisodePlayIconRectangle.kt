package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import app.image.ImageSizeSpec
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

/**
 * An episode's thumbnail with its play progress; the play icon shows unless this episode is the
 * one playing now.
 */
class EpisodePlayIconRectangle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressThumbnailView(context, attrs, defStyleAttr) {

    fun bindEpisode(episode: LocalEpisodeVO?, isCurrentlyPlaying: Boolean, isPlaying: Boolean) {
        episode ?: return
        setThumbnailUrl(episode.thumbnailUrl, ImageSizeSpec.A_200.queryValue)
        setPlaying(isCurrentlyPlaying && isPlaying)
        setPlayTimeMillis(episode.playTimeMillisec)
        setPlayPositionMillis(episode.playPosition)
        showPlayIcon = !(isCurrentlyPlaying && isPlaying)
    }
}
