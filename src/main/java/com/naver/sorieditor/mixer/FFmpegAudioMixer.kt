/*
 * Wraps a native mixer behind the SolraLin interface: create opens the native side with an input
 * count and PCM format, writeDataAt feeds frames for one input, writeData pulls mixed frames into
 * a caller buffer, and close releases it. Each native call returns an Int that is mapped through
 * StatusCode.fromNativeCode, and an error code is thrown and then caught by
 * SoriResult.runCatching. Calls need a successful create first and close last.
 */
package com.naver.sorieditor.mixer

import androidx.annotation.Keep
import app.audiobuffer.SoriBuffer
import com.naver.sorieditor.model.NativePcmInfo
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.toNativePcmInfo
import com.naver.sorieditor.model.toThrowable
import java.nio.ByteBuffer
import solralin.SolraLin
import solralin.SolraLinConfig

public class FFmpegAudioMixer private constructor() : SolraLin {

    public companion object {
        /**
         * Try to open new instance of [FFmpegAudioMixer].
         * If open fails, the exception is returned as a failed [SoriResult].
         */
        fun create(config: SolraLinConfig): SoriResult<FFmpegAudioMixer> {
            // Any throw inside, including the status error and the failed check, ends up as a
            // failed SoriResult rather than escaping.
            return SoriResult.runCatching {
                val mixer = FFmpegAudioMixer().apply {
                    // Runs inside apply so the native open acts on the new instance; its Int
                    // result is only a status code.
                    val statusCode = nativeOpen(
                        inputCount = config.inputCount,
                        pcmInfo = config.pcmInfo.toNativePcmInfo(),
                    )
                    // toThrowable gives null for a success code, so nothing is thrown in that
                    // case.
                    SoriResult.StatusCode.fromNativeCode(statusCode)
                        .toThrowable("Failed to open FFmpegAudioMixer.")?.let { throw it }
                }
                // Even with a success status, the open counts as failed unless the native side
                // left nativePointer nonzero.
                check(mixer.nativePointer != 0L)
                mixer
            }
        }
    }

    @Keep
    private var nativePointer = 0L

    override fun writeDataAt(
        index: Int,
        pcmBuffer: SoriBuffer?
    ): SoriResult<Int> {
        return SoriResult.runCatching {
            // A null buffer is allowed and passed to the native side as such.
            require(pcmBuffer == null || pcmBuffer.remainingFrames > 0) {
                "Buffer size must be greater than 0. ${pcmBuffer?.remainingFrames}"
            }
            // The result is either the number of frames taken or an error code; a null buffer is
            // sent with 0 frames.
            val numberOfFrames = nativeAddSourceBuffer(index, pcmBuffer?.rawBuffer, pcmBuffer?.remainingFrames ?: 0)
            SoriResult.StatusCode.fromNativeCode(numberOfFrames).toThrowable("Failed to add frame.")?.let {
                throw it
            }
            // The frames consumed are reported back to the buffer, which a null buffer skips.
            pcmBuffer?.setPosition(numberOfFrames)
            numberOfFrames
        }
    }

    override fun writeData(pcmBuffer: SoriBuffer): SoriResult<Int> {
        return SoriResult.runCatching {
            // Unlike writeDataAt, the target buffer here must be non-null and have room.
            require(pcmBuffer.remainingFrames > 0) {
                "Buffer size must be greater than 0. ${pcmBuffer.remainingFrames}"
            }
            val numberOfFrames = nativeFillMixedBuffer(pcmBuffer.rawBuffer, pcmBuffer.remainingFrames)
            val statusCode = SoriResult.StatusCode.fromNativeCode(numberOfFrames)
            statusCode.toThrowable("Failed to add frame.")?.let { throw it }
            pcmBuffer.setPosition(numberOfFrames)
            numberOfFrames
        }
    }

    /**
     * Close mixer.
     */
    override fun close() {
        // Not wrapped in runCatching, so any failure here propagates to the caller.
        nativeClose()
    }

    private external fun nativeOpen(
        inputCount: Int,
        pcmInfo: NativePcmInfo,
    ): Int

    private external fun nativeAddSourceBuffer(
        index: Int,
        data: ByteBuffer?,
        numberOfFrames: Int,
    ): Int

    private external fun nativeFillMixedBuffer(
        data: ByteBuffer,
        numberOfFrames: Int
    ): Int

    private external fun nativeClose()
}
