/*
 * Configures an inherited thumbnail-with-progress view from a single update call, which sets the
 * play state, thumbnail, progress colour and icon visibility and then the given duration and
 * position. While playing with showProgress set, the view also follows the shared playback
 * progress stream. It holds at most one subscription, which each update call and detaching from
 * the window dispose.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.naver.naveraudio.R
import app.event.PlaybackProgressEvent
import app.image.ImageSizeSpec
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.playback3.PlaybackMonitor
import app.util2.DensityUtils

class ChapterPlayIconRectangle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressThumbnailView(context, attrs, defStyleAttr) {

    private var subscription: Disposable?=null

    private fun disposeSubscription() {
        subscription?.dispose()
        subscription = null
    }

    /**
     * With useSmallThumbnail, A_200 is requested without a size. Otherwise A_380 is requested with
     * the current layoutParams width and height.
     */
    fun update(url: String, playPositionMillis: Long, playTimeMillis: Long, playing: Boolean, showPlayIcon: Boolean, showProgress: Boolean = true, shouldResize: Boolean = false, useSmallThumbnail: Boolean = false) {
        val context = context
        setPlaying(playing)
        if (shouldResize) {
            resizePlayIcon()
        }
        setThumbnailRadius(DensityUtils.dpToPx(2f))
        if (useSmallThumbnail) {
            setThumbnailUrl(url, ImageSizeSpec.A_200.queryValue)
        } else {
            setThumbnailUrl(url, ImageSizeSpec.A_380.queryValue, layoutParams.width to layoutParams.height)
        }

        // Disposing first keeps repeated update calls from stacking subscriptions on the same
        // view.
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
        // The given values are shown at once. While a subscription is active, each progress event,
        // delivered on the main thread, replaces them with the live duration and position.
        setPlayTimeMillis(playTimeMillis)
        setPlayPositionMillis(playPositionMillis)
        this.showPlayIcon = showPlayIcon
    }

    override fun onDetachedFromWindow() {
        // Disposing here stops progress events from updating a view that is no longer attached.
        disposeSubscription()
        super.onDetachedFromWindow()
    }
}
