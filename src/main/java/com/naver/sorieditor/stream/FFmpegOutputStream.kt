/*
 * Encodes PCM frames to an output file through native code, as an AudioOutputStream. Construction
 * works out the codec code and bitrate from the configured format, checks the path, and opens the
 * native encoder. write passes the buffer's remaining frames to native code and treats the
 * returned count as either a status or a frame count. On success it advances the buffer; otherwise
 * it returns a Failure. flush and close forward directly to native calls.
 */
package com.naver.sorieditor.stream

import androidx.annotation.Keep

import app.audiobuffer.SoriBuffer

import audiostream.AudioOutputStream
import audiostream.AudioOutputStreamInfo

import com.naver.sorieditor.model.AudioFormat2 as AudioFormat
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.toThrowable

import java.nio.ByteBuffer

internal class FFmpegOutputStream(config: AudioOutputStreamInfo) : AudioOutputStream {

    companion object FACTORY {
        @JvmStatic
        fun create(config: AudioOutputStreamInfo): FFmpegOutputStream = FFmpegOutputStream(config)
    }

    @Keep private var nativePointer: Long = 0

    override fun flush() {
        nativeFlush()
    }

    init {
        // An Mp3 format with no bitrate passes 0 to nativeOpen, while Aac always supplies its
        // bitrate.
        val (format, bitrate) = config.format().let {
            when (it) {
                is AudioFormat.Aac -> it.nativeCode to it.bitrate.bitrate
                is AudioFormat.Mp3 -> it.nativeCode to (it.bitrate?.bitrate ?: 0)
            }
        }

        val path = config.path()
        // Throws IllegalArgumentException before any native resource is opened.
        require(!path.isNullOrEmpty()) { "Output path must not be null or empty." }

        nativeOpen(
                path = path,
                sampleRate = config.sampleRate(),
                channelCode = config.channel().nativeCode,
                encodingFormatCode = format,
                bitrate = bitrate
        )
    }

    /**
     * The native array is read as sample rate, channel code and format code at indices 0, 1 and 2;
     * a null array gives a null result.
     */
    override fun pcmInfo(): SoriPcmInfo? = nativeGetPcmInfo()?.let {
        SoriPcmInfo(
                sampleRateInHz = it[0],
                channel = SoriPcmInfo.Channel.fromNativeCode(it[1]),
                format = SoriPcmInfo.Format.fromNativeCode(it[2])
        )
    }

    override fun frameSize(): Int = nativeGetFrameSize()

    override fun write(data: SoriBuffer): SoriResult<Int> {

        val frames = try {
            val writtenFrameCount = nativeWrite(data.rawBuffer, data.remainingFrames)
            // When the count maps to an error status, toThrowable returns an exception, which is
            // thrown and caught below. Any exception from native code is caught the same way, so
            // every failure comes back as a Failure.
            SoriResult.StatusCode.fromNativeCode(writtenFrameCount).toThrowable("Failed to write frame.")?.let { throw it }
            writtenFrameCount
        } catch (e: Throwable) {
            return SoriResult.Failure(e)
        }

        // The buffer position moves only after a successful write, and it moves by the number of
        // frames actually written.
        data.setPosition(frames)
        return SoriResult.Success(frames)
    }

    override fun close() {
        nativeClose()
    }


    external fun nativeOpen(
            path: String,
            sampleRate: Int,
            channelCode: Int,
            encodingFormatCode: Int,
            bitrate: Int
    )

    external fun nativeGetPcmInfo(): IntArray?

    external fun nativeGetFrameSize(): Int

    external fun nativeWrite(data: ByteBuffer, numberOfFrames: Int): Int

    external fun nativeFlush()

    external fun nativeClose()
}
