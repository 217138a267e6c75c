/*
 * Starts a live audio broadcast for one liveNo through a chain of checks, each throwing a typed
 * LiveBroadcastException on failure. The service must not already be live, liveNo must not be -1,
 * the live content must load with INIT or STARTED status, and the broadcast info must show no
 * other publisher and must supply a publish URL. Only after these checks does it show a loading
 * notification, launch a notification refresh on the IO dispatcher, prepare the capture manager
 * and open the RTMP broadcast. On success it attaches a RecorderEventListener, starts the
 * publisher (muted when micOff is set), records liveNo on the service and switches the
 * notification to the mic state.
 */
package com.naver.naveraudio.ui.live.broadcast

import android.content.Intent
import com.naver.naveraudio.data.model.live.LiveStatus
import com.navercorp.vtech.broadcast.publisher.RTMPMetaInfo
import com.navercorp.vtech.broadcast.publisher.RTMPTimeoutPolicy
import com.navercorp.vtech.broadcast.record.AVCaptureMgr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import playback.log.Logger2
import app.monitor.NeloLogger
import app.network.audioClipApi

class StartBroadcastCoroutine(
    private val liveNo: Int,
    private val service: LiveBroadcastService,
    private val micOff: Boolean
) {
    /**
     * The start action is broadcast before any validation, so receivers see the attempt even when
     * a later check throws.
     */
    suspend fun run(scope: CoroutineScope) {
        Logger2.log("[startBroadcast] liveNo: $liveNo")
        val message = "[LiveBroadcastService::startBroadcast] liveNo: $liveNo"
        NeloLogger.logInfo("LIVE_BROADCAST_LOG", message)
        val startActionIntent = Intent("com.naver.naveraudio.EVENT_SERVICE_ACTION").apply {
            putExtra("com.naver.naveraudio.EXTRA_ACTION", "com.naver.naveraudio.ACTION_START_BROADCAST")
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", message)
        }
        service.localBroadcastManager.sendBroadcast(startActionIntent)

        if (service.isLive()) {
            throw LiveBroadcastException.Type.ALREADY_BROADCASTING.newException(
                message = "Failed to start broadcast for liveNo $liveNo. Already on liveNo ${service.liveNo}."
            )
        }

        // Rejects -1 before any network request is made.
        if (liveNo == -1) {
            throw LiveBroadcastException.Type.INVALID_LIVE_NO.newException(
                message = "Invalid liveNo: $liveNo"
            )
        }

        // await suspends until the Rx request completes. Any failure is rethrown as
        // LIVE_API_REQUEST_FAILED with the original exception as its cause.
        val liveContentResponse = try {
            audioClipApi.getLiveContent(liveNo).await()
        } catch (e: Exception) {
            throw LiveBroadcastException.Type.LIVE_API_REQUEST_FAILED.newException(
                cause = e
            )
        }

        // A null body makes !! throw, and that exception is caught and reported as the same
        // request failure.
        val liveContent = try {
            liveContentResponse.body()!!
        } catch (e: Exception) {
            throw LiveBroadcastException.Type.LIVE_API_REQUEST_FAILED.newException(
                cause = e
            )
        }

        // Any status other than INIT or STARTED stops the start, and the status name is placed in
        // the message.
        if (liveContent.status != LiveStatus.INIT && liveContent.status != LiveStatus.STARTED) {
            throw LiveBroadcastException.Type.INVALID_LIVE_STATUS.newException(
                message = "Invalid liveStatus: ${liveContent.status.name}"
            )
        }

        val liveBroadcastInfo = try {
            audioClipApi.getLiveBroadcastInfo(liveNo)
        } catch (e: Exception) {
            throw LiveBroadcastException.Type.LIVE_API_REQUEST_FAILED.newException(
                cause = e
            )
        }

        // A true publishing flag is the second ALREADY_BROADCASTING case, separate from the local
        // isLive check, and the message attributes it to another device.
        if (liveBroadcastInfo.publishing) {
            throw LiveBroadcastException.Type.ALREADY_BROADCASTING.newException(
                message = "Failed to start broadcast for liveNo $liveNo. Already broadcasting on another device."
            )
        }

        val publishUrl = liveBroadcastInfo.publishUrl
        if (publishUrl == null) {
            throw LiveBroadcastException.Type.LIVE_API_REQUEST_FAILED.newException(
                message = "Publish URL must not be null."
            )
        }

        // launch returns immediately, so the notification refresh runs concurrently with the rest
        // of startup and does not delay it.
        service.showNotification(LiveBroadcastService.MicState.LOADING, liveContent)
        scope.launch(Dispatchers.IO) {
            NotificationUpdateCoroutine(
                service = service,
                liveContent = liveContent
            ).run()
        }

        val captureMgr = service.prepareCaptureMgr()

        service.loadNativeLibraries()

        // The manager is prepared with OpenCaptureDevice.None, so no capture device is opened
        // here. Audio instead reaches the manager through RecorderEventListener pushing recorder
        // buffers.
        captureMgr.prepare(
            service.frameLayout,
            0,
            AVCaptureMgr.OpenCaptureDevice.None,
            1,
            0
        )

        val appName = service.getAppName(service.baseContext)
        val metaInfo = RTMPMetaInfo(appName, "2.24.0")
        val result = captureMgr.startBroadcast(
            metaInfo,
            RTMPTimeoutPolicy(),
            publishUrl,
            "",
            "",
            ""
        )
        // Any result other than OK aborts the start with BROADCAST_RESULT_ERROR, naming the
        // result.
        if (result != AVCaptureMgr.BroadcastResult.OK) {
            throw LiveBroadcastException.Type.BROADCAST_RESULT_ERROR.newException(
                message = "result: ${result.name}"
            )
        } else {
            val publisher = service.getOrCreatePublisher()
            // The listener is attached before start() so that callbacks fired once recording
            // begins reach the capture manager and the service.
            publisher.setListener(
                RecorderEventListener(
                    mgr = captureMgr,
                    service = service,
                    scope = scope
                )
            )
            publisher.start()
            if (micOff) {
                // Muting happens after start(), so the publisher is running even when the mic
                // begins off.
                publisher.mute()
            }
            // liveNo is stored only on this success path. Every earlier exit leaves the service's
            // liveNo unchanged.
            service.liveNo.set(liveNo)

            // The final notification shows MIC_OFF or MIC_ON to match the micOff flag that decided
            // the mute above.
            val micState = if (micOff) LiveBroadcastService.MicState.MIC_OFF else LiveBroadcastService.MicState.MIC_ON
            service.updateNotification(micState, liveContent.liveNo)
        }
    }
}
