package com.naver.naveraudio.ui.live.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.live.LivePreferences
import app.livebroadcast.LiveBroadcastStatus
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.data.model.live.LiveStatus
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps the local state of the broadcast that LiveBroadcastService runs: the live number (kept in
 * LivePreferences, so a broadcast left unfinished is found after a restart) and the status that
 * the service's local broadcasts report.
 */
object LiveBroadcastManager {

    /** True while a LiveBroadcastActivity exists. */
    val broadcastRunning = AtomicBoolean(false)

    val isRunning: Boolean
        get() = broadcastRunning.get()

    val liveStatusSubject: BehaviorSubject<LiveBroadcastStatus> =
        BehaviorSubject.createDefault(LiveBroadcastStatus(LiveStatus.INIT, false, true))

    val currentLiveNo: Int
        get() = LivePreferences.instance.liveBroadcastNo

    private val initialized = AtomicBoolean(false)

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onEvent(intent)
        }
    }

    /** Registers for the service's events once. */
    fun initialize() {
        if (!initialized.compareAndSet(false, true)) return
        val filter = IntentFilter().apply {
            addAction("com.naver.naveraudio.EVENT_SERVICE_ACTION")
            addAction("com.naver.naveraudio.EVENT_SERVICE_ON_DESTROY")
            addAction("com.naver.naveraudio.EVENT_RTMP_START")
            addAction("com.naver.naveraudio.EVENT_RTMP_STOP")
            addAction("com.naver.naveraudio.EVENT_RTMP_INFO")
            addAction("com.naver.naveraudio.EVENT_LIVE_STATUS_CHANGED")
        }
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).registerReceiver(receiver, filter)
    }

    internal fun onEvent(intent: Intent) {
        val current = liveStatusSubject.value ?: return
        val next = when (intent.action) {
            "com.naver.naveraudio.EVENT_SERVICE_ACTION" -> when (intent.getStringExtra("com.naver.naveraudio.EXTRA_ACTION")) {
                "com.naver.naveraudio.ACTION_MUTE_ON" -> current.copy(isMicOn = false)
                "com.naver.naveraudio.ACTION_MUTE_OFF" -> current.copy(isMicOn = true)
                "com.naver.naveraudio.ACTION_STOP_BROADCAST" -> current.copy(isBroadcasting = false)
                else -> current
            }
            "com.naver.naveraudio.EVENT_SERVICE_ON_DESTROY",
            "com.naver.naveraudio.EVENT_RTMP_STOP" -> current.copy(isBroadcasting = false)
            "com.naver.naveraudio.EVENT_RTMP_START" -> current.copy(isBroadcasting = true)
            "com.naver.naveraudio.EVENT_RTMP_INFO" ->
                current.copy(rtmpInfoCode = intent.getIntExtra("com.naver.naveraudio.EXTRA_CODE", 0))
            "com.naver.naveraudio.EVENT_LIVE_STATUS_CHANGED" -> {
                val status = LiveStatus.findByName(intent.getStringExtra("com.naver.naveraudio.EXTRA_STATE_NEW") ?: "")
                // An ended live is finished: nothing is left to resume after a restart.
                if (status == LiveStatus.ENDED) LivePreferences.instance.liveBroadcastNo = -1
                current.copy(status = status)
            }
            else -> current
        }
        if (next != current) liveStatusSubject.onNext(next)
    }

    /** Starts publishing the live through LiveBroadcastService, muted or not. */
    fun startBroadcast(liveNo: Int, mute: Boolean = false) {
        LivePreferences.instance.liveBroadcastNo = liveNo
        liveStatusSubject.onNext(LiveBroadcastStatus(LiveStatus.INIT, false, !mute))
        LiveBroadcastService.startBroadcast(liveNo, mute)
    }

    fun stopBroadcast() {
        LiveBroadcastService.stopBroadcast()
    }

    fun setMicOn(on: Boolean) {
        if (on) LiveBroadcastService.sendMuteOff() else LiveBroadcastService.sendMuteOn()
    }

    fun isOnAir(): Boolean = liveStatusSubject.value?.isBroadcasting == true

    /** A live number is kept but no broadcast screen is open: the app was left while on air. */
    fun hasUnfinishedBroadcast(): Boolean = !isRunning && currentLiveNo != -1

    fun getLiveNo(): Int = currentLiveNo
}
