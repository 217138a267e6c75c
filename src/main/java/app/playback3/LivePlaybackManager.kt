/*
 * Keeps the current live stream's identity in LivePreferences and ties it to the PlayList play
 * target. updateLiveInfo writes the stored fields together with the play target, stopLivePlayback
 * clears them, and both emit a LivePlayEvent. isLivePlaying, toPlaybackInfo and the media built
 * from the store read those fields back. deferLiveStatus re-checks the stream's status on each
 * subscription and then calls one of the two writers.
 */
package app.playback3

import android.annotation.SuppressLint
import app.analytics.TrackingIds
import app.audio.model.LivePlayListItem
import app.audio.model.PlayItemType
import app.event.LivePlayEvent
import app.live.LivePreferences
import app.live2.LivePlaybackInfo
import app.live2.LivePlaybackInfoResolver
import app.playback.media.MediaType
import app.playback.media.PlaybackTarget
import app.playback.media.toId
import app.tracking.Tracker
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.player.model.Media
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import playlist.PlayList
import java.net.UnknownHostException

/**
 * 현재 라이브스트리밍 재생에 관한 정보를 담당하는 객체입니다.
 */
object LivePlaybackManager {
    /** The form callers reach this object through. */
    @JvmField
    val instance: LivePlaybackManager = this

    private val liveStore = LivePreferences.instance

    /**
     * Reads the stored liveNo, not liveStore.channelNo. The value -1 set by stopLivePlayback marks
     * that no live stream is held.
     */
    val channelNo: Int
        get() = liveStore.liveNo

    fun setChannelNo(channelNo: Int) {
        liveStore.liveNo = channelNo
    }

    fun updateLiveInfo(info: LivePlaybackInfo) {
        // The play target id is built from both the channel number and the live number, so
        // PlayList knows the exact stream.
        val playWholeLiveId = TrackingIds.buildLiveId(info.channelNo, info.liveNo)
        PlayList.setPlayTarget(MediaType.LIVE, playWholeLiveId)

        liveStore.liveNo = info.liveNo
        liveStore.liveTitle = info.liveTitle
        liveStore.channelNo = info.channelNo
        liveStore.channelName = info.channelTitle
        liveStore.thumbnailUrl = info.thumbnailUrl ?: ""

        Tracker.track(LivePlayEvent(info))
    }

    fun stopLivePlayback() {
        PlayList.clearPlayTarget()
        // Both numbers are reset to -1 and the text fields to null. Only -1 in liveNo is checked
        // by isLivePlaying.
        liveStore.liveNo = -1
        liveStore.liveTitle = null
        liveStore.channelNo = -1
        liveStore.channelName = null
        liveStore.thumbnailUrl = null

        Tracker.track(LivePlayEvent())
    }

    val isLivePlaying: Boolean
        get() = PlayList.playContentType === MediaType.LIVE && channelNo != -1

    private fun createCurrentMedia(): Media? {
        return if (isLivePlaying) {
            // The first argument is the stored channel number and the second is the live number
            // read through channelNo.
            val target = PlaybackTarget.LiveTarget(liveStore.channelNo, channelNo)
            target.toMedia()
        } else {
            null
        }
    }

    fun toPlaybackInfo(): LivePlayListItem? {
        // Returns null whenever isLivePlaying is false. Missing title, channel name or thumbnail
        // fields become empty strings.
        val currentMedia = createCurrentMedia() ?: return null
        return LivePlayListItem(PlayItemType.LIVE,
                liveStore.liveTitle ?: "",
                liveStore.channelName ?: "",
                liveStore.thumbnailUrl ?: "",
                currentMedia.toId(),
                currentMedia.groupId,
                currentMedia.memberId)
    }

    @get:SuppressLint("TimberExceptionLogging")
    val deferLiveStatus: Completable
        get() = Completable.defer { createStatusCompletable() }

    private fun createStatusCompletable(): CompletableSource {
        return if (isLivePlaying) {
            CompletableSource { subscribeLiveStatus(it) }
        } else {
            Completable.complete()
        }
    }

    // The observer completes once the live status request ends; the request only refreshes or clears the stored live info.
    private fun subscribeLiveStatus(e: CompletableObserver) {
        // The request runs on the io scheduler. Handing the composite disposable to the observer
        // lets disposing the Completable cancel the request.
        val subscription = LivePlaybackInfoResolver.requestInfo(channelNo).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        val disposables = io.reactivex.disposables.CompositeDisposable()
        e.onSubscribe(disposables)
        disposables.add(subscription.subscribe({ liveInfo ->
            if (liveInfo.liveStat === LiveStatus.STARTED) {
                // Only a STARTED status keeps the live info and refreshes it. Any other status
                // clears the stored info and the play target.
                updateLiveInfo(liveInfo)
            } else {
                stopLivePlayback()
            }
            e.onComplete()
        },
                { throwable ->
                    if (throwable is UnknownHostException) {
                        playback.log.Logger2.w(throwable.message)
                    } else {
                        playback.log.Logger2.e(throwable)
                    }
                    // Errors are logged and swallowed, so this Completable never signals an error.
                    // An UnknownHostException is logged at warning level because it only means the
                    // network is unreachable.
                    e.onComplete()
                }
        ))
    }
}
