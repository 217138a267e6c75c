package com.naver.naveraudio.ui.live.broadcast

import app.livebroadcast.LiveBroadcastStatus
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide state of the user's own live broadcast: whether its screen is running, which live
 * is on air, and the stream of its status.
 */
object LiveBroadcastManager {

    /** Set while a [LiveBroadcastActivity] exists. */
    val broadcastRunning = AtomicBoolean(false)

    /** The latest status of the live on air; a new subscriber gets the newest one first. */
    var liveStatusSubject: BehaviorSubject<LiveBroadcastStatus> = BehaviorSubject.create()
        private set

    /** The live being broadcast, -1 when none. */
    var currentLiveNo: Int = -1

    /** While a broadcast is running, links and schemes are not handled. */
    val isRunning: Boolean
        get() = broadcastRunning.get()

    /** A fresh status stream for a new broadcast screen; a running one keeps its stream. */
    fun initialize() {
        if (!broadcastRunning.get()) {
            liveStatusSubject = BehaviorSubject.create()
        }
    }

    /** A live is still held while no broadcast screen runs (e.g. the app was closed on air). */
    fun hasUnfinishedBroadcast(): Boolean = currentLiveNo != -1 && !isRunning

    fun stopBroadcast() {
        LiveBroadcastService.stopBroadcast()
        currentLiveNo = -1
    }
}
