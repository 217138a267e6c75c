package com.naver.sorieditor.model

import android.media.AudioFormat
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The layout of PCM audio: sample rate, channels and sample format. Defaults are 44100 Hz, mono,
 * 16-bit interleaved PCM. The codes are those the native engine takes (NativePcmInfo).
 */
@Parcelize
data class SoriPcmInfo(
    val sampleRateInHz: Int = 44100,
    val channel: Channel = Channel.MONO,
    val format: Format = Format.PCM_S16
) : Parcelable {
    val sampleRate: Int get() = sampleRateInHz

    /** Frames per second: one frame holds a sample of every channel. */
    val frameRate: Int get() = sampleRateInHz

    val channels: Channel get() = channel
    val channelConfig: Channel get() = channel
    val sampleFormat: Format get() = format
    val bit: Format get() = format

    /** AudioTrack's channel mask for [channel]. */
    val channelMask: Int get() = channel.mask

    /** AudioTrack's encoding for [format]. */
    val encoding: Int get() = format.encoding

    enum class Channel(val code: Int, val channelCount: Int, val mask: Int) {
        MONO(1, 1, AudioFormat.CHANNEL_OUT_MONO),
        STEREO(2, 2, AudioFormat.CHANNEL_OUT_STEREO);

        val nativeCode: Int get() = code

        /** Channels in a frame. */
        val size: Int get() = channelCount

        companion object {
            @JvmStatic
            fun fromNativeCode(nativeCode: Int): Channel =
                values().find { it.nativeCode == nativeCode }
                    ?: throw IllegalArgumentException("Unknown channel code: $nativeCode")
        }
    }

    /**
     * Sample formats. The planar (non-interleaved) ones keep each channel in its own plane.
     */
    enum class Format(
        val code: Int,
        val bytesPerSample: Int,
        val isInterleaved: Boolean,
        val encoding: Int
    ) {
        PCM_S16(1, 2, true, AudioFormat.ENCODING_PCM_16BIT),
        PCM_FLOAT(3, 4, true, AudioFormat.ENCODING_PCM_FLOAT),
        PCM_S16_PLANAR(6, 2, false, AudioFormat.ENCODING_PCM_16BIT),
        PCM_FLOAT_PLANAR(8, 4, false, AudioFormat.ENCODING_PCM_FLOAT);

        val nativeCode: Int get() = code

        /** Bytes of one sample. */
        val size: Int get() = bytesPerSample

        companion object {
            @JvmStatic
            fun fromNativeCode(nativeCode: Int): Format =
                values().find { it.nativeCode == nativeCode }
                    ?: throw IllegalArgumentException("Unknown sample format code: $nativeCode")
        }
    }
}
