/*
 * Wraps audio focus for media playback. requestFocus builds a request with music attributes and
 * the given gain, stores it and submits it, and abandonFocus releases the stored request. Focus
 * changes reach the listener, through the handler when one is given. The companion adapts a plain
 * function into that listener and turns focus codes into readable names.
 */
package app.player2

import android.content.Context
import android.media.AudioManager
import android.os.Handler

import androidx.core.content.ContextCompat
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

/**
 * Requests and abandons audio focus through [AudioManagerCompat] and forwards focus changes to the given listener.
 */
class AudioFocusController(
    context: Context,
    private val handler: Handler?,
    private val focusListener: AudioManager.OnAudioFocusChangeListener
) {
    private val audioManager: AudioManager = checkNotNull(ContextCompat.getSystemService(context, AudioManager::class.java)) { "AudioManager must not be null" }

    /**
     * Holds the last request built by requestFocus until abandonFocus releases it; null means
     * there is nothing to abandon.
     */
    private var focusRequest: AudioFocusRequestCompat? = null

    /**
     * Returns the result of abandoning the stored request and clears it, or 0 when none is stored,
     * so a second call in a row yields 0.
     */
    fun abandonFocus(): Int {
        return focusRequest?.let {
            val result = AudioManagerCompat.abandonAudioFocusRequest(audioManager, it)
            focusRequest = null
            return result
        } ?: 0
    }

    /**
     * Any earlier request is abandoned first and its result ignored, so at most one request is
     * held.
     */
    fun requestFocus(focusGain: Int): Int {
        focusRequest?.let { prevFocusRequest ->
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, prevFocusRequest)
        }

        val audioAttributes = AudioAttributesCompat.Builder()
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
            .build()

        val focusRequestBuilder = AudioFocusRequestCompat.Builder(focusGain)
        handler?.let {
            focusRequestBuilder.setOnAudioFocusChangeListener(focusListener, it)
        } ?: focusRequestBuilder.setOnAudioFocusChangeListener(focusListener)

        focusRequestBuilder.setAudioAttributes(audioAttributes)
        val newFocusRequest = focusRequestBuilder.build()
            .also {
                // The request is stored before it is submitted, so abandonFocus can release it
                // even if focus is not granted.
                focusRequest = it
            }

        // Returns the AudioManager result code, such as AUDIOFOCUS_REQUEST_GRANTED or
        // AUDIOFOCUS_REQUEST_FAILED.
        return AudioManagerCompat.requestAudioFocus(audioManager, newFocusRequest)
    }

    companion object AudioFocusFactory {
        /**
         * Forwards focus callbacks to the lambda through FocusListenerAdapter, always with a
         * handler.
         */
        fun create(
            context: Context,
            handler: Handler,
            listener: (Int) -> Unit
        ): AudioFocusController {
            return AudioFocusController(
                context,
                handler,
                FocusListenerAdapter(listener)
            )
        }

        @JvmStatic
        fun toAudioFocusText(audioFocus: Int): String {
            // Unknown codes keep their number, so 42 becomes UNKNOWN(42).
            return when (audioFocus) {
                AudioManager.AUDIOFOCUS_NONE -> "AUDIOFOCUS_NONE"
                AudioManager.AUDIOFOCUS_GAIN -> "AUDIOFOCUS_GAIN"
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> "AUDIOFOCUS_GAIN_TRANSIENT"
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK"
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE"
                AudioManager.AUDIOFOCUS_LOSS -> "AUDIOFOCUS_LOSS"
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> "AUDIOFOCUS_LOSS_TRANSIENT"
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK"
                else -> "UNKNOWN($audioFocus)"
            }
        }
    }
}
