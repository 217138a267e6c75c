/*
 * Bundles AudioRecord settings and derives the capture buffer size, and rejects at construction a
 * read chunk larger than that buffer.
 */
package com.naver.sorirecorder

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.annotation.Keep

@Keep
data class PcmRecorderConfig(
    val audioSource: Int = DEFAULT_AUDIO_SOURCE,
    val sampleRateInHz: Int = DEFAULT_SAMPLE_RATE_IN_HZ,
    val channelConfig: Int = DEFAULT_CHANNEL_CONFIG,
    val audioFormat: Int = DEFAULT_AUDIO_FORMAT,
    val readBufferSize: Int = DEFAULT_READ_BUFFER_SIZE,
    val minBufferSizeFactor: Int = DEFAULT_MIN_BUFFER_SIZE_FACTOR
) {

    /**
     * Property initializers run in declaration order before init, so both sizes exist when the
     * check runs. getMinBufferSize returns a negative error code for unsupported settings, which
     * makes bufferSize negative too.
     */
    val minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat)
    val bufferSize = minBufferSize * minBufferSizeFactor

    init {
        // Only strictly larger values fail. For example, a minimum of 3584 with factor 2 gives
        // 7168, so the default 1024 passes and 8000 throws.
        if (readBufferSize > bufferSize) {
            throw IllegalArgumentException(
                "readBufferSize($readBufferSize) must be less than minBufferSize($minBufferSize) * minBufferSizeFactor($minBufferSizeFactor): ${bufferSize}"
            )
        }
    }

    companion object {
        const val DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC
        const val DEFAULT_SAMPLE_RATE_IN_HZ = 44100
        const val DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        const val DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        const val DEFAULT_READ_BUFFER_SIZE = 1024
        const val DEFAULT_MIN_BUFFER_SIZE_FACTOR = 2
    }

}
