/*
 * Tears down a LiveBroadcastService. It first announces ACTION_STOP_BROADCAST through the
 * service's local broadcast manager, then stops the publisher and capture manager. Afterwards it
 * clears the capture manager and liveNo, unregisters the service's RTMP listener, and finally
 * stops the service itself.
 */
package app.livebroadcast

import android.content.Intent
import app.monitor.NeloLogger
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastService
import com.navercorp.vtech.broadcast.publisher.RTMPListener
import playback.log.Logger2

fun stopBroadcast(service: LiveBroadcastService) {
    Logger2.debug("[stopBroadcast] ${service.liveNo.toString()}")

    val log = "[LiveBroadcastService::stopBroadcast] liveNo: ${service.liveNo.toString()}"
    NeloLogger.logInfo("LIVE_BROADCAST_LOG", log)

    val intent = Intent("com.naver.naveraudio.EVENT_SERVICE_ACTION")
    intent.putExtra("com.naver.naveraudio.EXTRA_ACTION", "com.naver.naveraudio.ACTION_STOP_BROADCAST")
    intent.putExtra("com.naver.naveraudio.EXTRA_MESSAGE", log)
    // The broadcast is sent before any teardown, while liveNo still holds the old number carried
    // in the message.
    service.localBroadcastManager.sendBroadcast(intent)

    service.publisher?.stop()

    // Stops broadcasting before unPrepare, each only when its flag reports that stage as active; a
    // null captureMgr skips both.
    service.captureMgr?.let {
        if (it.isBroadcast) {
            it.stopBroadcast()
        }
        if (it.isPrepared) {
            it.unPrepare()
        }
    }
    service.captureMgr = null
    // Reset only after the log and intent above have captured the previous value.
    service.liveNo.set(-1)

    RTMPListener.unregisterListener(service.listener)

    // Called last, after the listener is unregistered, so no RTMP callbacks are routed through
    // this listener once the service stops.
    service.stopSelf()
}
