package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.event.PlaybackProgressEvent
import app.image.ImageSizeSpec
import app.playback3.PlaybackMonitor
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * An episode's thumbnail with its play progress; the play icon shows unless this episode is the
 * one playing now.
 */
class EpisodePlayIconRectangle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressThumbnailView(context, attrs, defStyleAttr) {

    private var subscription: Disposable? = null

    private fun disposeSubscription() {
        subscription?.dispose()
        subscription = null
    }

    fun bindEpisode(episode: LocalEpisodeVO?, isCurrentlyPlaying: Boolean, isPlaying: Boolean) {
        episode ?: return
        disposeSubscription()
        setThumbnailUrl(episode.thumbnailUrl, ImageSizeSpec.A_200.queryValue)
        setPlaying(isCurrentlyPlaying && isPlaying)
        setPlayTimeMillis(episode.playTimeMillisec)
        setPlayPositionMillis(episode.playPosition)
        showPlayIcon = !(isCurrentlyPlaying && isPlaying)
    }

    /** Shows the given progress as it is; no live progress follows. */
    fun update(url: String?, playPositionMillis: Long, playTimeMillis: Long, playing: Boolean, showPlayIcon: Boolean) =
        updateState(url, playPositionMillis, playTimeMillis, playing, showPlayIcon, false)

    /**
     * Like update; while playing with showProgress set, the playback's live progress then keeps
     * this view's progress current until the next call or detach.
     */
    fun updateState(url: String?, playPositionMillis: Long, playTimeMillis: Long, playing: Boolean, showPlayIcon: Boolean, showProgress: Boolean) {
        setThumbnailUrl(url, ImageSizeSpec.A_200.queryValue)
        setPlaying(playing)
        disposeSubscription()
        if (playing) {
            progressColor = ContextCompat.getColor(context, R.color.aPoint)
            if (showProgress) {
                subscription = PlaybackMonitor.progressSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { progressEvent: PlaybackProgressEvent ->
                    setPlayTimeMillis(progressEvent.duration)
                    setPlayPositionMillis(progressEvent.position)
                }
            }
        } else {
            progressColor = ContextCompat.getColor(context, R.color.aWhite)
        }
        setPlayTimeMillis(playTimeMillis)
        setPlayPositionMillis(playPositionMillis)
        this.showPlayIcon = showPlayIcon
    }

    override fun onDetachedFromWindow() {
        disposeSubscription()
        super.onDetachedFromWindow()
    }
}
