/*
 * Requests and releases transient exclusive audio focus for speech through AudioManagerCompat and
 * keeps at most one request outstanding. requestFocus abandons any earlier request before asking
 * again, and abandonFocus releases the stored one. Both return an AudioManager request result
 * code. create wraps a FocusChangeCallback in the platform listener that every request carries.
 */
package aac.recorder

import android.content.Context
import android.media.AudioManager
import androidx.core.content.ContextCompat
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

public class AudioFocusHelper private constructor(
    context: Context,
    private val listener: AudioManager.OnAudioFocusChangeListener
) {
    private var focusRequest: AudioFocusRequestCompat? = null
    /**
     * Construction fails with IllegalStateException if the system service is unavailable.
     */
    private val audioManager: AudioManager =
        checkNotNull(ContextCompat.getSystemService(context, AudioManager::class.java)) {
            "AudioManager must not be null"
        }

    /**
     * Returns e.g. AUDIOFOCUS_REQUEST_GRANTED or AUDIOFOCUS_REQUEST_FAILED. The request is stored
     * even when focus is not granted, so abandonFocus can still withdraw it.
     */
    public fun requestFocus(): Int {
        // 이전에 발급받은 오디오 포커스가 있다면 포커스를 해제한다.
        focusRequest?.let { AudioManagerCompat.abandonAudioFocusRequest(audioManager, it) }
        // OS에 새 오디오 포커스를 요청한다.
        val request = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
            .setOnAudioFocusChangeListener(listener)
            .setAudioAttributes(
                AudioAttributesCompat.Builder().setUsage(AudioAttributesCompat.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .build()
        focusRequest = request
        return AudioManagerCompat.requestAudioFocus(audioManager, request)
    }

    /**
     * With no stored request it returns AUDIOFOCUS_REQUEST_FAILED without calling the system;
     * otherwise the stored request is cleared whatever the result.
     */
    public fun abandonFocus(): Int =
        focusRequest?.let {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, it)
                .also { focusRequest = null }
        } ?: AudioManager.AUDIOFOCUS_REQUEST_FAILED

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda.
     */
    public fun interface FocusChangeCallback {
        public fun onAudioFocusChange(focusChange: Int)
    }

    public companion object {
        @JvmStatic
        public fun create(
            context: Context,
            listener: FocusChangeCallback
        ): AudioFocusHelper {
            val forwarder = object : AudioManager.OnAudioFocusChangeListener {
                override fun onAudioFocusChange(focusChange: Int) {
                    listener.onAudioFocusChange(focusChange)
                }
            }
            return AudioFocusHelper(context, forwarder)
        }
    }
}
