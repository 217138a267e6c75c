/*
 * Reads a track's decoded PCM frames from native code, as a TrackInputStream. The constructor
 * converts the config with toNativeTrackInputStreamConfig, opens the native reader, and then
 * starts it, so read can be called right after construction. read fills the buffer's remaining
 * frames and moves its position on success. It returns a Failure for a full buffer, an error
 * status, or a count of zero or less.
 */
package com.naver.sorieditor.stream

import androidx.annotation.Keep

import app.audiobuffer.SoriBuffer

import sori.stream.TrackInputStream
import sori.stream.TrackInputStreamInfo

import com.naver.sorieditor.model.NativePcmInfo
import com.naver.sorieditor.model.NativeTrack
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.NativeMapper.toNativeTrackInputStreamConfig
import com.naver.sorieditor.model.toThrowable

import java.nio.ByteBuffer

class FFmpegTrackInputStream(config: TrackInputStreamInfo) : TrackInputStream {

    companion object FACTORY {
        @JvmStatic
        fun create(config: TrackInputStreamInfo): FFmpegTrackInputStream = FFmpegTrackInputStream(config)
    }

    @Keep private var nativePointer: Long = 0

    override fun seekTo(positionInFrames: Long) {
        // Passes the frame position straight to native code, with no bounds check here.
        return nativeSeekTo(positionInFrames)
    }

    init {
        val nativeConfig = toNativeTrackInputStreamConfig(config)
        nativeOpen(
                track = nativeConfig.track,
                pcmInfo = nativeConfig.pcmInfo,
                durationInFrame = nativeConfig.duration,
                frameSize = nativeConfig.frameSize,
                bufferSizeInFrame = nativeConfig.bufferSizeInFrame
        )
        // Runs after nativeOpen, so the stream is already started when the constructor returns; an
        // exception from either call escapes the constructor.
        nativeStart()
    }

    override fun read(data: SoriBuffer): SoriResult<Int> {

        val frames = try {
            // A full buffer is rejected before the native call, so nativeRead is never asked for
            // zero frames.
            if (data.remainingFrames <= 0) {
                throw IllegalArgumentException("Read buffer is full.")
            }

            val readFrameCount = nativeRead(data.rawBuffer, data.remainingFrames)
            // When the count maps to an error status, the exception from toThrowable is thrown and
            // caught below, and read returns a Failure.
            SoriResult.StatusCode.fromNativeCode(readFrameCount).toThrowable("Failed to read frame.")?.let { throw it }
            when {
                // A count of zero or less is also treated as a failure, so read never returns
                // Success(0).
                readFrameCount <= 0 -> throw IllegalStateException("Failed to read.")
                else -> readFrameCount
            }
        } catch (e: Throwable) {
            return SoriResult.Failure(e)
        }

        data.setPosition(frames)
        return SoriResult.Success(frames)
    }

    override fun close() {
        nativeClose()
    }

    external fun nativeOpen(
            track: NativeTrack,
            pcmInfo: NativePcmInfo,
            durationInFrame: Long,
            frameSize: Int,
            bufferSizeInFrame: Int
    )

    external fun nativeStart()

    external fun nativeSeekTo(positionInFrame: Long)

    external fun nativeRead(data: ByteBuffer, numberOfFrames: Int): Int

    external fun nativeClose()
}
