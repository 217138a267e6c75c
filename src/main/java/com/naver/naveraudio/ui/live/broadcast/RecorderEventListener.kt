/*
 * Connects the PCM recorder's callbacks to the broadcast service. Recorded audio buffers go
 * straight to the capture manager. State, routing and silencing changes are logged and sent as
 * local broadcast intents for in-app receivers. Recorder errors are mapped to
 * LiveBroadcastException types where a mapping exists, then passed to the service's error
 * reporting along with the context of the scope supplied at construction.
 */
package com.naver.naveraudio.ui.live.broadcast

import android.content.Intent
import android.media.AudioManager
import com.naver.sorirecorder.AudioDeviceInfoCompat
import com.naver.sorirecorder.StartRecordingException
import com.naver.sorirecorder.UninitializedException
import com.navercorp.vtech.broadcast.record.AVCaptureMgr
import kotlinx.coroutines.CoroutineScope
import playback.log.Logger2
import app.monitor.NeloLogger
import aac.recorder.PcmRecorder
import java.nio.ByteBuffer

class RecorderEventListener(
    private val mgr: AVCaptureMgr,
    private val service: LiveBroadcastService,
    private val scope: CoroutineScope
) : PcmRecorder.PcmRecorderListener {
    /**
     * Forwards the recorder's buffer and byte count directly to the capture manager, with no copy
     * made here.
     */
    override fun onBufferRead(buffer: ByteBuffer, size: Int) {
        mgr.pushAudioStream(buffer, size)
    }

    override fun onStateChanged(
        oldState: PcmRecorder.RecorderState,
        newState: PcmRecorder.RecorderState
    ) {
        // The service's shared state is set before logging or broadcasting, so a receiver that
        // reads it back sees the new state.
        service.state.set(newState)

        Logger2.log("[onStateChanged] $oldState -> $newState")

        val message = "[LiveBroadcastService::onStateChanged] $oldState -> $newState"
        NeloLogger.logInfo("LIVE_BROADCAST_LOG", message)
        // Both states are sent as enum name strings alongside the same message that went to
        // NeloLogger.
        val stateChangeIntent = Intent("com.naver.naveraudio.EVENT_RECORDER_STATE_CHANGED").apply {
            putExtra("com.naver.naveraudio.EXTRA_STATE_OLD", oldState.name)
            putExtra("com.naver.naveraudio.EXTRA_STATE_NEW", newState.name)
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", message)
        }
        service.localBroadcastManager.sendBroadcast(stateChangeIntent)
    }

    override fun onError(throwable: Throwable) {
        // Only two recorder failures have a type: UninitializedException maps to
        // NO_RECORD_PERMISSION and StartRecordingException maps to MIC_ALREADY_IN_USE. Any other
        // throwable is reported unchanged.
        val type = when (throwable) {
            is UninitializedException -> LiveBroadcastException.Type.NO_RECORD_PERMISSION
            is StartRecordingException -> LiveBroadcastException.Type.MIC_ALREADY_IN_USE
            else -> null
        }

        val exception = if (type != null) {
            type.newException(
                cause = throwable
            )
        } else {
            throwable
        }

        // Reporting receives the coroutine context of the scope given to this listener.
        service.reportError(scope.coroutineContext, exception)
    }

    override fun onRoutingChanged(routedDevice: AudioDeviceInfoCompat) {
        // Builds one message naming the routed device and then every current input device, for
        // example "routedDevice: name|type,\ndevicesInputs: \nname|type|\n".
        val builder = StringBuilder()
        builder.apply {
            append("[LiveBroadcastService::onRoutingChanged] routedDevice: ")
            appendDeviceInfo(routedDevice)
            append(",\n")
            append("devicesInputs: \n")
            // Each input device from AudioManager is wrapped in AudioDeviceInfoCompat so that it
            // is formatted the same way as the routed device. Each entry ends with "|" and a
            // newline.
            service.audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
                .map { AudioDeviceInfoCompat(it) }
                .forEach {
                    appendDeviceInfo(it)
                    append('|')
                    append('\n')
                }
        }

        val message = builder.toString()
        Logger2.log(message)

        NeloLogger.logInfo("LIVE_BROADCAST_LOG", message)
        val routingChangedIntent = Intent("com.naver.naveraudio.EVENT_ROUTING_CHANGED").apply {
            putExtra("com.naver.naveraudio.EXTRA_LIVE_NO", service.liveNo.get())
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", message)
            // The routed device travels in the intent as the object itself, next to the service's
            // current liveNo.
            putExtra("com.naver.naveraudio.EXTRA_AUDIO_DEVICE_INFO", routedDevice)
        }
        service.localBroadcastManager.sendBroadcast(routingChangedIntent)
    }

    override fun onSilencedChanged(isClientSilenced: Boolean) {
        Logger2.log("[onRecordingConfigChanged] isClientSilenced: $isClientSilenced")
        val stateChangeIntent = Intent("com.naver.naveraudio.EVENT_RECORDING_CONFIG_CHANGED").apply {
            putExtra("com.naver.naveraudio.EXTRA_LIVE_NO", service.liveNo.get())
            putExtra("com.naver.naveraudio.EXTRA_CLIENT_SILENCED", isClientSilenced)
        }
        service.localBroadcastManager.sendBroadcast(stateChangeIntent)
    }

    /**
     * Writes productName|typeString and appends a space and the address only when the address is
     * non-empty, for example "name|type addr".
     */
    private fun StringBuilder.appendDeviceInfo(deviceInfo: AudioDeviceInfoCompat) {
        append(deviceInfo.productName)
        append('|')
        append(deviceInfo.typeString)
        if (deviceInfo.address.isNotEmpty()) {
            append(' ')
            append(deviceInfo.address)
        }
    }
}
