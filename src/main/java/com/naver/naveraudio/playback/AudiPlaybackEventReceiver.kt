/*
 * Turns playback-service callbacks into app-side effects. Each state change is handled by a fixed
 * chain of steps, in this order: send the play record, save progress, handle the end of an item,
 * start or stop the lock-screen service, then log the event. While live playback is active, errors
 * take a separate live path. Otherwise an expired CDN URL triggers a replay, and the error is
 * tracked. Requests to play the current, next or previous item are forwarded to PlayList and
 * PlaybackCommands. The custom cancel-notification action is handled here, and it uses the same
 * notification id as the chapter error notification.
 */
package com.naver.naveraudio.playback

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.lockscreen.service.LockScreenReceiverService
import com.naver.naveraudio.player.model.Media
import com.naver.audio.track.audioclip.AudioClipPlaybackStopException
import com.naver.playback.DisplayMessage
import com.naver.playback.Playback
import com.naver.playback.PlaybackSnapshot
import com.naver.playback.PlaybackState
import com.naver.playback.exception.ExpiredCdnUrlException
import com.naver.playback.exception.PlaybackException
import com.naver.playback.service.PlaybackEventReceiver
import error.AuthException
import error.StateException
import app.event.LivePlaybackErrorEvent
import app.event.PlaybackErrorEvent
import app.event.PlaybackStateEvent
import app.exception.StorageException
import app.live2.LivePlaybackInfoResolver
import playback.log.Logger2
import app.playback.media.isChapter
import app.playback.media.isClip
import app.playback.media.isLive
import app.playback.media.isSample
import app.playback.media.mediaFromSource
import app.monitor.NeloLogger
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.playback3.LivePlaybackManager
import app.playback3.PlaybackCommands
import app.playback3.PlaybackEndChecks
import app.playback3.buildNotification
import app.playback3.PlaybackErrorObserver
import app.playback3.PlaybackManager
import app.playback3.PlaybackSettings
import app.playback3.toMedia
import player2.AudioPlayerManager
import playhistory.PlayHistorySync.INSTANCE as PlayHistorySync
import playlist.PlayList
import playlist3.RepeatMode
import app.playrecord.PlayRecordController
import app.live.ModelProviderManager
import rx.scheduler.MainThreadScheduler
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager
import com.naver.naveraudio.playback.SleepTimerManager.INSTANCE as SleepTimerManager
import app.playback.settings.SleepTimer
import app.tracking.Tracker
import app.util2.EventTracker
import app.util2.ToastUtils

class AudiPlaybackEventReceiver : PlaybackEventReceiver() {
    companion object
    /**
     * States that start LockScreenReceiverService in updateLockScreenService.
     */
    private val playingStates = listOf(PlaybackState.PLAYING)
    /**
     * States that stop LockScreenReceiverService. Any state in neither list leaves the service as
     * it is.
     */
    private val stopStates =
        listOf(PlaybackState.PAUSED, PlaybackState.STOPPED, PlaybackState.SKIPPED, PlaybackState.ERROR, PlaybackState.COMPLETED)

    override fun onDisplayMessage(displayMessage: DisplayMessage) {
    }

    /**
     * The live branch returns early, so no PlaybackErrorEvent is tracked for live errors;
     * handleLivePlaybackError tracks its own events. An expired CDN URL is replayed and still
     * falls through to the stop check and tracking.
     */
    override fun onError(e: PlaybackException) {
        if (LivePlaybackManager.instance.isLivePlaying) {
            handleLivePlaybackError(e)
            return
        } else if (e is ExpiredCdnUrlException) {
            // Replays the current playlist item. Does nothing if the playlist has no current item.
            playCurrentMedia()
        }
        if (e is AudioClipPlaybackStopException) {
            e.handleStop()
        }
        Tracker.track(PlaybackErrorEvent(e))
    }

    private fun playCurrentMedia() {
        PlayList.currentItem?.let {
            AudioPlayerManager.play(it.toMedia())
        }
    }

    /**
     * Only acts while the sleep timer runs. The selected option is reset to NONE together with the
     * cancel, so the settings do not keep a timer that no longer runs.
     */
    override fun onCancelRunningForeground() {
        if (SleepTimerManager.isRunning) {
            SleepTimerManager.cancelTimer()
            PlaybackSettings.getInstance().setSelectedOptionId(SleepTimer.NONE)
        }
    }

    override fun onPlayIndexChanged() {
    }

    override fun onItemChanged(stateSnapshot: PlaybackSnapshot) {
    }

    /**
     * Progress is saved before handlePlaybackEnd, which may call playNext or restart the item, so
     * the finished item's position is recorded first.
     */
    override fun onPlaybackStateChanged(playbackSnapshot: PlaybackSnapshot) {
        Logger2.info("## onPlaybackStateChanged() : %s", playbackSnapshot.playback.state)
        sendPlayRecordIfNeeded(playbackSnapshot)
        saveProgressIfNeeded(playbackSnapshot)
        handlePlaybackEnd(playbackSnapshot)
        updateLockScreenService(playbackSnapshot)
        sendPlaybackLog(playbackSnapshot)
    }

    /**
     * Always returns false.
     */
    override fun onQueueItemsChanged(): Boolean {
        return false
    }

    /**
     * Toggles the current playlist item and reports failures through PlaybackErrorObserver on the
     * main thread. With no current item, it only shows a toast.
     */
    override fun onPlayCurrentRequested() {
        PlayList.currentItem?.let {
            PlaybackCommands.togglePlaybackItemFromPlaylist(it.toMedia())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(PlaybackErrorObserver())
        } ?: ToastUtils.showToastResource(R.string.there_is_no_clip_to_play)
    }

    override fun onPlayNextRequested() {
        PlayList.playNext()
    }

    override fun onPlayPrevRequested() {
        // Beyond 3000 the previous command rewinds instead of changing items. For example,
        // position 4500 seeks to 0, while 3000 or 2000 plays the previous playlist item.
        if (SoriPlayerManager.position > 3000) {
            PlaybackManager.seekTo(0, false)
        } else {
            PlayList.playPrevious()
        }
    }

    /**
     * Every seek is tracked. Progress is written only when shouldSave is set, and even then only
     * if shouldSaveProgress accepts the snapshot.
     */
    override fun onSeek(playbackSnapshot: PlaybackSnapshot, shouldSave: Boolean) {
        Tracker.track(PlaybackStateEvent(playbackSnapshot))
        if (shouldSave) {
            saveProgressIfNeeded(playbackSnapshot)
        }
    }

    override fun onPlayerChanged(playerId: String) {
    }

    override fun onPlaybackStopped() {
    }

    /**
     * A null context drops the intent entirely, including the cancel action. The cancel action is
     * consumed here and never reaches the base receiver.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent?.action == "com.naver.playback.action.ACTION_CANCEL_NOTIFICATION") {
            cancelNotification(context)
        } else {
            super.onReceive(context, intent)
        }
    }

    /**
     * Only COMPLETED and PLAYING produce an event; every other state is ignored.
     */
    private fun sendPlaybackLog(playbackSnapshot: PlaybackSnapshot) {
        when (playbackSnapshot.playback.state) {
            PlaybackState.COMPLETED -> EventTracker.trackEventChecked("playback", "log", "playback_completed")
            PlaybackState.PLAYING -> EventTracker.trackEventChecked("playback", "log", "start_playback")
            else -> {
            }
        }
    }

    /**
     * Runs only on PLAYING. Clips first get a server-side position record, then every resolved
     * media is synced to play history with complete set to false. If a clip id fails to parse, the
     * record step is skipped, but the history sync still runs.
     */
    private fun sendPlayRecordIfNeeded(playbackSnapshot: PlaybackSnapshot) {
        if (playbackSnapshot.playback.state != PlaybackState.PLAYING) return

        val media = playbackSnapshot.playback.source.mediaFromSource() ?: return

        // media : Clip
        val position = playbackSnapshot.position
        if (media.isClip()) {
            try {
                // channelId and clipId are parsed from strings. toInt throws NumberFormatException
                // for non-numeric values or values outside the Int range.
                val channelId = media.channelId.toInt()
                val clipId = media.clipId.toInt()
                ModelProviderManager.getModel(PlayRecordController::class.java)
                    .recordPosition(
                        channelId,
                        clipId,
                        position,
                        false
                    ).execute()
            } catch (e: NumberFormatException) {
                Logger2.error(Log.getStackTraceString(e))
            }
        }

        PlayHistorySync.syncPlaybackRecord(media)
        PlayHistorySync.syncPlaybackPosition(media, position, false)

        Logger2.debug("## sendPlayRecordIfNeeded() completed.. $position" + "_${false}")
    }

    /**
     * Sample media is never saved. Complete is true when the state is COMPLETED or
     * PlaybackEndChecks.isAtEnd holds, and then the position is snapped to the duration. For
     * example, COMPLETED with position 179000 and duration 180000 records 180000 as complete.
     */
    private fun saveProgress(playbackSnapshot: PlaybackSnapshot) {

        Logger2.info("## saveProgress() : $playbackSnapshot")

        val media = playbackSnapshot.playback.source.mediaFromSource() ?: return
        if (media.isSample()) {
            return
        }

        val state = playbackSnapshot.playback.state
        var position = playbackSnapshot.position
        val duration = playbackSnapshot.duration
        val complete = (state == PlaybackState.COMPLETED) || PlaybackEndChecks.isAtEnd(position, duration)
        if (complete) {
            position = duration
        }
        ModelProviderManager.getModel(PlayRecordController::class.java).recordPlay(media, position).execute()
        PlayHistorySync.syncPlaybackPosition(media, position, complete)

        Logger2.debug("## saveProgress() completed.. $position" + "_$complete")
    }

    /**
     * A value of -1 for timestamp or expireTime disables the check. The expiry is only tested once
     * at least 5000 has passed since the timestamp. Example: timestamp 1000, expireTime 3000, now
     * 7000 gives 6000 >= 5000 and 7000 >= 4000, so it returns true. At now 5500 the gap is only
     * 4500, so it returns false even though the expiry has passed.
     */
    private fun hasPlaybackTimedOut(playback: Playback): Boolean {
        val timeStamp = playback.timestamp
        val expireTime = playback.source.expireTime
        if (timeStamp != -1L && expireTime != -1L) {
            val now = System.currentTimeMillis()
            if (now - timeStamp >= 5000) {
                return now >= timeStamp + expireTime
            }
        }
        return false
    }

    /**
     * Only clips and chapters are saved, and duration must be positive. PLAYING, PAUSED and
     * COMPLETED also accept position 0. ERROR, STOPPED and SKIPPED need position > 0, so an item
     * that ends at its start writes nothing. A null or other state returns false.
     */
    private fun shouldSaveProgress(media: Media, state: PlaybackState?, position: Long, duration: Long): Boolean {
        Logger2.info("## shouldSaveProgress() : $state" + "_$position" + "_$duration")
        if (!media.isClip() && !media.isChapter()) {
            return false
        }

        return when (state) {
            PlaybackState.COMPLETED,
            PlaybackState.PLAYING,
            PlaybackState.PAUSED -> position >= 0 && duration > 0
            PlaybackState.ERROR,
            PlaybackState.STOPPED,
            PlaybackState.SKIPPED -> position > 0 && duration > 0
            else -> false
        }
    }

    private fun saveProgressIfNeeded(playbackSnapshot: PlaybackSnapshot) {
        val media = playbackSnapshot.playback.source.mediaFromSource() ?: return

        if (shouldSaveProgress(
                media,
                playbackSnapshot.playback.state,
                playbackSnapshot.position,
                playbackSnapshot.duration
            )
        ) {
            saveProgress(playbackSnapshot)
        }
    }

    /**
     * startService can throw on Android, for example when the app may not start services from the
     * background. Such failures are logged, and the rest of the state handling continues.
     */
    private fun updateLockScreenService(playbackSnapshot: PlaybackSnapshot) {
        try {
            val intent = Intent(MainApplication.getInstance(), LockScreenReceiverService::class.java)
            if (playingStates.contains(playbackSnapshot.playback.state)) {
                MainApplication.getInstance().startService(intent)
            } else if (stopStates.contains(playbackSnapshot.playback.state)) {
                MainApplication.getInstance().stopService(intent)
            }
        } catch (e: Exception) {
            Logger2.error(Log.getStackTraceString(e))
        }
    }

    /**
     * On COMPLETED, live media is ignored. A sleep timer set to end after the current clip
     * finishes and mutes instead of advancing. Otherwise REPEAT_CURRENT restarts the item, and any
     * other mode plays the next one. On ERROR, a timed-out playback restarts; otherwise only
     * chapters show a notification.
     */
    private fun handlePlaybackEnd(playbackSnapshot: PlaybackSnapshot) {
        val state = playbackSnapshot.playback.state
        when (state) {
            PlaybackState.COMPLETED -> {
                val media = playbackSnapshot.playback.source.mediaFromSource()
                if (media != null && media.isLive()) {
                    return
                }
                if (SleepTimerManager.isAfterCurrentClip) {
                    SleepTimerManager.onTimerFinished()
                    AudioPlayerManager.setMuted(true)
                    return
                }
                if (PlaybackSettings.getInstance().repeatMode == RepeatMode.REPEAT_CURRENT) {
                    restartCurrentItem()
                } else {
                    PlayList.playNext()
                }
            }
            PlaybackState.ERROR -> if (hasPlaybackTimedOut(playbackSnapshot.playback)) {
                restartCurrentItem()
            } else {
                val media = playbackSnapshot.playback.source.mediaFromSource()
                if (media != null && media.isChapter()) {
                    showErrorNotification()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Uses id 20191107, the same id cancelNotification clears, so a repeated error replaces the
     * earlier notification. Returns without notifying if no NotificationManager is available.
     */
    private fun showErrorNotification() {
        val context = MainApplication.getInstance().applicationContext
        val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java) ?: return
        val notification = buildNotification(context)
        notificationManager.notify(20191107, notification)
    }

    /**
     * The sleep-timer check is repeated here because the ERROR path reaches this method without
     * it. The player is unmuted before restarting, since an earlier sleep-timer finish may have
     * muted it.
     */
    private fun restartCurrentItem() {
        if (SleepTimerManager.isAfterCurrentClip) {
            SleepTimerManager.onTimerFinished()
            AudioPlayerManager.setMuted(true)
            return
        }
        AudioPlayerManager.setMuted(false)
        PlaybackCommands.startPlaybackCurrentItem().observeOn(MainThreadScheduler.mainThread()).subscribe(PlaybackErrorObserver())
    }

    /**
     * Clears the notification posted by showErrorNotification. Does nothing if no
     * NotificationManager is available.
     */
    fun cancelNotification(context: Context) {
        val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java) ?: return
        notificationManager.cancel(20191107)
    }

    /**
     * Logs the error, then re-fetches live info when channelNo is 0 or more; a negative channelNo
     * only tracks the original error. The subscription is not kept, so it cannot be disposed.
     */
    @SuppressLint("CheckResult")
    private fun handleLivePlaybackError(e: PlaybackException) {
        NeloLogger.logWarning("LIVE_PLAYBACK_ERROR", Log.getStackTraceString(e))
        val channelNo = LivePlaybackManager.instance.channelNo
        if (channelNo >= 0) {
            LivePlaybackInfoResolver.requestInfo(channelNo)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(
                    { liveVodPlaybackInfo ->
                        if (liveVodPlaybackInfo.liveStat == LiveStatus.INIT) {
                            // A broadcast still in INIT is left alone and nothing is tracked.
                            return@subscribe
                        }
                        if (liveVodPlaybackInfo.liveStat == LiveStatus.ENDED) {
                            Tracker.track(LivePlaybackErrorEvent(StateException("info : $liveVodPlaybackInfo")))
                            LivePlaybackManager.instance.stopLivePlayback()
                            return@subscribe
                        }

                        if ((liveVodPlaybackInfo.liveStat == LiveStatus.STARTED) && !liveVodPlaybackInfo.isBroadcasting) {
                            Tracker.track(LivePlaybackErrorEvent(AuthException("info : $liveVodPlaybackInfo")))
                            return@subscribe
                        }

                        // In any other case, including STARTED while broadcasting, live playback
                        // restarts from the fetched info. A failure here is only logged, not
                        // tracked.
                        AudioPlayerManager.play(
                            liveVodPlaybackInfo.toMedia(),
                            true,
                            onError = {
                                NeloLogger.logWarning(
                                    "START_LIVE_ERROR_ON_ERROR_HANDLING",
                                    Log.getStackTraceString(it)
                                )
                            }
                        )
                    }, {
                        // Without a network, the fetch failure is tracked as a StorageException
                        // carrying its message, or an empty one if there is none.
                        if (!NetworkStatusManager.isNetworkAvailable()) {
                            Tracker.track(LivePlaybackErrorEvent(StorageException(it.message ?: "")))
                            return@subscribe
                        }
                        Tracker.track(LivePlaybackErrorEvent(it))
                    }
                )
        } else {
            Tracker.track(LivePlaybackErrorEvent(e))
        }
    }
}

/**
 * The server stopped this playback (a stop is never recoverable), so the player stops as well.
 */
private fun AudioClipPlaybackStopException.handleStop() {
    SoriPlayerManager.stop(true)
}
