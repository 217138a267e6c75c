package com.naver.naveraudio.media

import android.content.Context
import android.media.AudioManager
import com.naver.naveraudio.MainApplication

/**
 * Whether the device is in a phone or voice call, read from the audio mode.
 */
object CallStateMonitor {

    fun isInCall(): Boolean {
        val audioManager = MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            ?: return false
        return audioManager.mode == AudioManager.MODE_IN_CALL ||
            audioManager.mode == AudioManager.MODE_IN_COMMUNICATION
    }
}
