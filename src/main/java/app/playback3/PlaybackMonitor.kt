/*
 * Watches the shared player and turns its activity into tracking events. startProgressTimer must
 * run first: it registers the listener and schedules a task that polls position, duration and
 * buffering, emitting a progress event only when one of them changed. Errors whose stack trace
 * points to an unrestorable local license start a background DRM re-prepare. Errors that point to
 * missing downloaded content delete the current chapter's download.
 */
package app.playback3

import android.util.Log
import audiobook.download2.deferPrepareDrm
import audiobook.download2.deleteDownloadChapter
import app.event.PlaybackItemChangedEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackSettingsEvent
import app.event.PlaybackStateEvent
import app.login3.LoginManager2
import app.monitor.NeloLogger
import app.playcount.PlayCountFactory
import app.playback.media.mediaFromSource
import playhistory.SyncFailRetryManager
import app.tracking.Tracker
import app.util3.NoOpScheduleCallback
import app.util3.PeriodicTaskScheduler
import com.naver.naveraudio.MainApplication
import com.naver.playback.PlaybackSnapshot
import com.naver.playback.PlaybackState
import com.naver.playback.exception.PlaybackException
import crash.CrashReporter
import playback.log.Logger2
import sori.player.SoriPlayerManager

/**
 * [Playback]의 현재 상태를 모니터링하는 클래스.
 */
object PlaybackMonitor {

    /**
     * A second startProgressTimer call replaces this reference and adds another listener, while
     * the first listener stays registered.
     */
    private var progressTimer: PeriodicTaskScheduler? = null

    /**
     * These are the last emitted values and start at 0, so an idle first tick reading 0, 0, 0
     * emits nothing.
     */
    private var lastPosition: Long = 0
    private var lastDuration: Long = 0
    private var lastBuffering: Int = 0

    /**
     * A PublishSubject replays nothing, so a new subscriber receives no progress until the next
     * change.
     */
    val progressSubject = io.reactivex.subjects.PublishSubject.create<PlaybackProgressEvent>()

    fun startProgressTimer() {
        with(SoriPlayerManager.INSTANCE) {
            addListener(PlaybackEventListener())
        }

        val schedulerListener = PlaybackProgressTask()
        progressTimer = PeriodicTaskScheduler().apply {
            schedule(1000L, schedulerListener)
        }
    }

    /**
     * Deletes the downloaded chapter of the current item for the logged-in user; with nobody
     * logged in, or no decodable media, it does nothing.
     */
    private fun updateDownloadLicense() {
        val snapshot = SoriPlayerManager.INSTANCE.snapshot
        val userId = LoginManager2.getLoginUserId() ?: return
        snapshot.playback.source.mediaFromSource()?.let { media ->
            deleteDownloadChapter(MainApplication.getInstance(), media.contentId,
                media.itemId.toInt(), userId, true)
        }
    }

    /**
     * This is true if any value differs; for example, a last reading of (12000, 60000, 50) against
     * a new (12001, 60000, 50) is true, while an exact repeat skips the tick.
     */
    private fun hasProgressChanged(position: Long, duration: Long, bufferingPercent: Int)
        = lastPosition != position ||
        lastDuration != duration ||
        lastBuffering != bufferingPercent

    private fun saveProgress(position: Long, duration: Long, bufferingPercent: Int) {
        lastPosition = position
        lastDuration = duration
        lastBuffering = bufferingPercent
    }

    /**
     * Matches substrings in the full stack trace text, including nested causes, and only while the
     * playback is an errored chapter or sample with a local DRM uri.
     */
    private fun isLicenseRestoreError(exception: PlaybackException): Boolean {
        return SoriPlayerManager.INSTANCE.isDownloadErrorRecoverable() &&
            Log.getStackTraceString(exception).let {
                it.contains("Failed to restore keys")
                    || it.contains("InvalidResponseCodeException: Response code")
            }
    }

    /**
     * onError tests this only after isLicenseRestoreError fails, so a trace matching both lists
     * takes the license branch.
     */
    private fun isMissingContentError(exception: PlaybackException): Boolean {
        return SoriPlayerManager.INSTANCE.isDownloadErrorRecoverable() &&
            Log.getStackTraceString(exception).let {
                it.contains("java.io.FileNotFoundException")
                    || it.contains("Crypto key not available")
                    || it.contains("KeysExpiredException")
            }
    }

    private class PlaybackProgressTask : NoOpScheduleCallback() {

        override fun onWorkerTick() {
            val playerManager = SoriPlayerManager.INSTANCE
            val snapshot = playerManager.snapshot.playback
            val state = snapshot.state
            val duration = playerManager.duration
            val buffering = playerManager.state
            // Outside PLAYING and PAUSED the position reads as 0, so stopping or loading reports a
            // position of 0 even while the duration stays unchanged.
            val position = when (state) {
                PlaybackState.PLAYING, PlaybackState.PAUSED -> playerManager.position
                else -> 0L
            }

            if (hasProgressChanged(position, duration, buffering)) {
                saveProgress(position, duration, buffering)
                PlaybackProgressEvent(position, duration, buffering, state).run {
                    Tracker.track(this)
                    progressSubject.onNext(this)
                }
            }
        }
    }

    class PlaybackEventListener : SoriPlayerManager.PlayerManagerListener {
        override fun onVolumeChanged(volumeDb: Float) {
            Tracker.track(PlaybackSettingsEvent(PlaybackSettingsEvent.ChangeType.SPEED_CHANGED))
        }

        override fun onStateChanged(state: Int) {
        }

        /**
         * PLAYING retries failed history syncs, and LOADING_SOURCE hands the source id to a newly
         * created play counter; every update, whatever its state, is then tracked.
         */
        override fun onSnapshotUpdated(playbackSnapshot: PlaybackSnapshot) {
            playbackSnapshot.playback.run {
                when (state) {
                    PlaybackState.PLAYING -> SyncFailRetryManager.checkAndRetry()
                    PlaybackState.LOADING_SOURCE -> PlayCountFactory.create().onLoadingSource(source.id)
                    else -> {}
                }
            }

            Tracker.track(PlaybackStateEvent(playbackSnapshot))
        }

        override fun onSnapshotChanged(playbackSnapshot: PlaybackSnapshot) {
            // Changes whose source yields no media are not tracked.
            playbackSnapshot.playback.source.mediaFromSource()?.run {
                Tracker.track(PlaybackItemChangedEvent(this, playbackSnapshot))
            }
        }

        /**
         * At most one recovery branch runs; after that, every error is logged and its message is
         * sent to the crash reporter, where a null message becomes the text null.
         */
        override fun onError(e: PlaybackException) {
            if (isLicenseRestoreError(e)) {
                // 로컬에 저장된 라이센스를 복원하지 못한 경우 발생한 에러.
                val context = MainApplication.getInstance()
                // Runs fire-and-forget on the io scheduler; the empty error consumer keeps RxJava
                // from raising an unhandled-error exception after doOnError has logged the error.
                deferPrepareDrm(context)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnError(Logger2::e)
                    .subscribe({}, {})

                NeloLogger.logWarning(
                    "REMOVE_ALL_LICENSE_IN_DATABASE",
                    Log.getStackTraceString(e)
                )
                Logger2.d("REMOVE_ALL_LICENSE_IN_DATABASE")
            } else if (isMissingContentError(e)) {
                // 로컬에 저장된 라이센스가 있지만 컨텐츠가 사라진 경우 발생..
                updateDownloadLicense()

                NeloLogger.logWarning(
                    "DELETE_DOWNLOAD_CONTENT_DUE_TO_MISSING",
                    Log.getStackTraceString(e)
                )
                Logger2.d("DELETE_DOWNLOAD_CONTENT_DUE_TO_MISSING")
            }

            Logger2.e(e)
            CrashReporter.log("${e.message}")
        }

        override fun onExtraMessage(list: HashMap<String, String>) {
            // NO-OP
        }
    }
}
