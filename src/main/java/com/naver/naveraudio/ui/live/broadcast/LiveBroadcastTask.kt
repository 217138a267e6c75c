/*
 * Wraps live-broadcast server calls as RxJava Single and Completable values, each built from a
 * coroutine block through rxSingle or rxCompletable, so the work runs when the result is
 * subscribed to. Every method except checkBroadcastPermission, checkRecordPermission and
 * createLive rejects a liveNo of -1 before touching the network. After a successful server call,
 * createLive, deleteLive, updateLive, startLive and finishLive post a RefreshLiveEvent through
 * Tracker. startLive and finishLive then read LiveBroadcastManager.liveStatusSubject and send a
 * local status-change broadcast if it does not yet show the target status. checkRecordPermission
 * turns a callback-based permission request into a suspension through RecordPermissionCallback.
 */
package com.naver.naveraudio.ui.live.broadcast

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.collection.ArrayMap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.data.model.live.LiveSettings
import com.naver.naveraudio.data.model.live.LiveStatus
import liveevent.RefreshLiveEvent
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import app.livebroadcast.LiveBroadcastPermission
import playback.log.Logger2
import app.login3.LoginManager2
import live.LiveContent
import app.network.audioClipApi
import permission.RuntimePermissionHelper
import app.tracking.Tracker

object LiveBroadcastTask {

    fun checkBroadcastPermission(channelNo: Int): Single<LiveBroadcastPermission> = rxSingle {
        Logger2.debug("[checkBroadcastPermission] channelNo: $channelNo")

        // The && short-circuits, so a logged-out user never triggers getCpChannelAuth. Its return
        // value is ignored: only success versus exception matters, and any exception counts as no
        // CP access rather than failing the Single.
        val isCpUser = LoginManager2.isLoggedIn && try {
            audioClipApi.getCpChannelAuth(channelNo)
            true
        } catch (e: Exception) {
            false
        }

        LiveBroadcastPermission(channelNo, isCpUser, LoginManager2.isLoggedIn)
    }

    fun checkRecordPermission(context: Context): Completable = rxCompletable {
        // Suspends until RecordPermissionCallback resumes the continuation. A grant completes the
        // Completable, and a denial fails it with PermissionDeniedException.
        suspendCoroutine<Unit> { continuation ->
            RuntimePermissionHelper.requestPermission(
                context,
                Manifest.permission.RECORD_AUDIO,
                RecordPermissionCallback(continuation)
            )
        }
    }

    fun createLive(settings: LiveSettings): Single<LiveContent> = rxSingle {
        Logger2.debug("[createLive] $settings")

        val liveContent = audioClipApi.createLive(settings)
        // The event uses the liveNo returned by the server, because the settings passed in have no
        // number for a live that is only now being created.
        Tracker.track(RefreshLiveEvent(settings.channelNo, liveNo = liveContent.liveNo))
        liveContent
    }

    fun deleteLive(liveNo: Int): Completable = rxCompletable {
        Logger2.debug("[deleteLive] liveNo: $liveNo")

        if (liveNo == -1) {
            throw IllegalArgumentException("Invalid liveNo: $liveNo")
        }

        audioClipApi.deleteLive(liveNo)
        // Unlike createLive and updateLive, no channelNo is passed here, only the deleted liveNo.
        Tracker.track(RefreshLiveEvent(liveNo = liveNo))
    }

    fun updateLive(settings: LiveSettings): Single<LiveContent> = rxSingle {
        Logger2.debug("[updateLive] $settings")

        // A missing liveNo fails the Single before any network call.
        val liveNo = settings.liveNo?.toInt()
            ?: throw IllegalArgumentException("liveNo must not be null.")

        if (liveNo == -1) {
            throw IllegalArgumentException("Invalid liveNo: $liveNo")
        }

        val liveContent = audioClipApi.updateLive(liveNo, settings)
        Tracker.track(RefreshLiveEvent(settings.channelNo, liveNo = liveContent.liveNo))
        liveContent
    }

    // INIT -> STARTED
    fun startLive(liveNo: Int): Completable = rxCompletable {
        Logger2.debug("[startLive] liveNo: $liveNo")

        if (liveNo == -1) {
            throw IllegalArgumentException("Invalid liveNo: $liveNo")
        }

        // A null response body fails the Completable. Only a live still in INIT may be started, so
        // a live that was already started or ended is rejected here.
        val liveContent = audioClipApi.getLiveContent(liveNo).await().body()
            ?: throw IllegalArgumentException("LiveContent must not be null.")

        if (liveContent.status != LiveStatus.INIT) {
            throw IllegalStateException("LiveStatus must be INIT: ${liveContent.status}")
        }

        // Check publishing status for liveNo
        var liveBroadcastInfo = audioClipApi.getLiveBroadcastInfo(liveNo)
        // Worked case with maxRetryCount 3: one initial check, then up to three more, each after a
        // 1 s delay. This gives about 3 s of waiting before startLive gives up.
        if (!liveBroadcastInfo.publishing) {
            val maxRetryCount = 3

            // Polls the publishing status up to maxRetryCount times, one second apart
            var retryCount = 0
            while (retryCount < maxRetryCount) {
                delay(1000L)
                Logger2.info("Trying to start live: ${retryCount + 1} of $maxRetryCount")

                liveBroadcastInfo = audioClipApi.getLiveBroadcastInfo(liveNo)
                if (liveBroadcastInfo.publishing) {
                    break
                }
                // This is true only on the last pass, when retryCount is 2. The loop throws
                // instead of simply ending, so an unpublished stream never reaches the STARTED
                // transition below.
                if (!liveBroadcastInfo.publishing && retryCount + 1 == maxRetryCount) {
                    throw LiveBroadcastException.Type.LIVE_API_REQUEST_FAILED
                            .newException("Failed to start live. retryCount: ${retryCount + 1}, liveNo: $liveNo, info: $liveBroadcastInfo")
                }

                retryCount++
            }
        }

        val params = ArrayMap<String, String>()
        params["status"] = "STARTED"
        // The transition is sent only after publishing is confirmed.
        audioClipApi.patchLiveTransition(liveNo, params)
        Tracker.track(RefreshLiveEvent(liveNo = liveNo))

        // Suspends for one value from the subject. If that value is not yet STARTED, the broadcast
        // below carries the observed old state and STARTED as the new state.
        val liveStatus = LiveBroadcastManager.liveStatusSubject.awaitFirst()
        if (liveStatus.status != LiveStatus.STARTED) {
            val intent = Intent("com.naver.naveraudio.EVENT_LIVE_STATUS_CHANGED").apply {
                putExtra("com.naver.naveraudio.EXTRA_LIVE_NO", liveNo)
                putExtra("com.naver.naveraudio.EXTRA_STATE_OLD", liveStatus.status.name)
                putExtra("com.naver.naveraudio.EXTRA_STATE_NEW", LiveStatus.STARTED.name)
                putExtra(
                    "com.naver.naveraudio.EXTRA_MESSAGE",
                    "[LiveBroadcastTask::startLive] ${liveStatus.status.name} -> ${LiveStatus.STARTED.name}"
                )
            }
            // The broadcast is delivered only to receivers registered in this app process, using
            // the application instance as context.
            LocalBroadcastManager.getInstance(MainApplication.instance).sendBroadcast(intent)
        }
    }

    // Sets the live status to ENDED
    fun finishLive(liveNo: Int): Completable = rxCompletable {
        // Unlike startLive, there is no status precheck and no publishing poll. The ENDED
        // transition is sent directly.
        Logger2.debug("[finishLive] liveNo: $liveNo")

        if (liveNo == -1) {
            throw IllegalArgumentException("Invalid liveNo: $liveNo")
        }

        val params = ArrayMap<String, String>()
        params["status"] = "ENDED"
        audioClipApi.patchLiveTransition(liveNo, params)
        Tracker.track(RefreshLiveEvent(liveNo = liveNo))

        // This is the same follow-up as in startLive, with ENDED as the target state.
        val liveStatus = LiveBroadcastManager.liveStatusSubject.awaitFirst()
        if (liveStatus.status != LiveStatus.ENDED) {
            val intent = Intent("com.naver.naveraudio.EVENT_LIVE_STATUS_CHANGED").apply {
                putExtra("com.naver.naveraudio.EXTRA_LIVE_NO", liveNo)
                putExtra("com.naver.naveraudio.EXTRA_STATE_OLD", liveStatus.status.name)
                putExtra("com.naver.naveraudio.EXTRA_STATE_NEW", LiveStatus.ENDED.name)
                putExtra(
                    "com.naver.naveraudio.EXTRA_MESSAGE",
                    "[LiveBroadcastTask::finishLive] ${liveStatus.status.name} -> ${LiveStatus.ENDED.name}"
                )
            }
            LocalBroadcastManager.getInstance(MainApplication.instance).sendBroadcast(intent)
        }
    }

    fun requestExposureLive(liveNo: Int, isExposure: Boolean): Completable = rxCompletable {
        if (liveNo == -1) {
            throw IllegalArgumentException("Invalid liveNo: $liveNo")
        }

        // The flag is sent as the string "true" or "false" through the same transition endpoint.
        // No RefreshLiveEvent or status broadcast follows.
        val params = mapOf("isExposure" to "$isExposure")
        audioClipApi.patchLiveTransition(liveNo, params)
    }
}
