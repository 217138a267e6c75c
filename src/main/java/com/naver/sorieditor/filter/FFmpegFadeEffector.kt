/*
 * Wraps a native fade-in or fade-out filter as an EffectorVertex that moves audio in frames. open
 * starts the native filter with the PCM format, offset, length and direction, and must succeed
 * before any frames move. readFrames pushes the caller's frames in and advances inPosition, while
 * writeFrames pulls processed frames out and advances outPosition. Each side fails with
 * EOFException once its position reaches targetOffsetRange.end, and close releases the native
 * filter once.
 */
package com.naver.sorieditor.filter

import androidx.annotation.Keep
import app.audiobuffer.SoriBuffer
import com.naver.sorieditor.model.NativeMapper
import com.naver.sorieditor.model.NativePcmInfo
import com.naver.sorieditor.model.SoriOffsetRange
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.SoriResult.StatusCode
import com.naver.sorieditor.model.toThrowable
import app.effector.EffectorVertex
import java.io.EOFException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

abstract class FFmpegFadeEffector(
    val pcmInfo: SoriPcmInfo,
    val targetOffsetRange: SoriOffsetRange,
    private val offset: Long,
    private val length: Long,
    private val type: FadeType
) : EffectorVertex {
    enum class FadeType {
        IN, OUT
    }

    @Keep
    private var nativePointer: Long = 0L

    /**
     * Both are absolute frame offsets starting at offset, not counts: inPosition follows frames
     * fed in, outPosition frames taken out.
     */
    var inPosition = offset
    var outPosition = offset

    /**
     * Set before the native open so a second open fails at once; cleared again on a failed open or
     * on close.
     */
    private val opened = AtomicBoolean(false)

    override val targetRange: SoriOffsetRange
        get() = targetOffsetRange

    override fun getPlayedFrames(): Long = outPosition

    override fun getLatencyMillis(): Long = inPosition

    override fun open(): SoriResult<Unit> {
        return if (!opened.compareAndSet(false, true)) {
            SoriResult.Failure(IllegalStateException("Already opened."))
        } else {
            val statusCode =
                nativeOpen(NativeMapper.toNativePcmInfo(pcmInfo), offset, length, type == FadeType.IN)
                    .let(StatusCode.factory::fromNativeCode)


            // Clearing the flag lets a failed open be retried; the mapped StatusCode travels with
            // the Failure.
            if (statusCode != StatusCode.OK) {
                opened.set(false)
                SoriResult.Failure(IllegalStateException("Failed to open."), statusCode)
            } else {
                SoriResult.Success(Unit)
            }
        }
    }

    override fun close() {
        // nativeClose runs only while open, so a repeated close, or a close after a failed open,
        // does nothing.
        if (opened.compareAndSet(true, false)) {
            nativeClose()
        }
    }

    override fun writeFrames(data: SoriBuffer): SoriResult<Int> {
        return runCatching {
            require(data.remainingFrames > 0) {
                "Buffer size must be greater than 0. ${data.remainingFrames}"
            }

            // The check runs before reading, so the last read can carry outPosition past the end.
            // At 1000 with end 1024, a returned 512 gives 1512, and the next call fails with
            // EOFException.
            if (outPosition >= targetOffsetRange.end) {
                throw EOFException("outPosition: $outPosition, targetRange: $targetOffsetRange")
            }

            // The returned int serves as both the frame count and the status. If the mapped status
            // yields a throwable it is thrown, and runCatching turns it, like a failed require,
            // into a Failure.
            val readCount = nativeGetFrame(data.rawBuffer, data.remainingFrames)
            val error = readCount
                .let(StatusCode.factory::fromNativeCode)
                .toThrowable("Failed to getFrame.")

            if (error != null) {
                throw error
            }
            readCount
        }.fold(
            onSuccess = { readCount ->
                outPosition += readCount
                data.setPosition(readCount)

                SoriResult.Success(readCount)
            },
            onFailure = { SoriResult.Failure(it) }
        )
    }

    override fun readFrames(data: SoriBuffer): SoriResult<Int> {
        return runCatching {
            require(data.remainingFrames > 0) {
                "Buffer size must be greater than 0. ${data.remainingFrames}"
            }

            if (inPosition >= targetOffsetRange.end) {
                throw EOFException("inPosition: $inPosition, targetRange: $targetOffsetRange")
            }

            // On success inPosition advances by the count the native side accepted, and the
            // buffer's position is set to that count.
            val writeCount = nativeAddFrame(data.rawBuffer, data.remainingFrames)
            val error = writeCount
                .let(StatusCode.factory::fromNativeCode)
                .toThrowable("Failed to addFrame.")

            if (error != null) {
                throw error
            }
            writeCount
        }.fold(
            onSuccess = { writeCount ->
                inPosition += writeCount

                // The whole target range has been fed: signal the end of input.
                if (inPosition >= targetOffsetRange.end) {
                    nativeAddFrame(null, 0)
                }
                data.setPosition(writeCount)
                SoriResult.Success(writeCount)
            },
            onFailure = { SoriResult.Failure(it) }
        )
    }

    override fun toString(): String {
        return "FFmpegFadeEffector@${Integer.toHexString(hashCode())}(" +
                "type=$type, " +
                "pcmInfo=$pcmInfo, " +
                "targetOffsetRange=$targetOffsetRange, " +
                "offset=$offset, " +
                "length=$length, " +
                "name='$name', " +
                "inPosition=$inPosition, " +
                "outPosition=$outPosition, " +
                "isOpened=$opened)"
    }

    /**
     * JNI entry points; every int result is interpreted through StatusCode.factory.fromNativeCode.
     */
    external fun nativeOpen(pcmInfo: NativePcmInfo, offset: Long, length: Long, fadeIn: Boolean): Int

    external fun nativeClose()

    external fun nativeGetFrame(data: ByteBuffer, numberOfFrames: Int): Int

    external fun nativeAddFrame(data: ByteBuffer?, numberOfFrames: Int): Int

}
