/*
 * Wraps a native volume filter, opened with the PCM format and a fixed volume, as an
 * EffectorVertex named after the VOLUME effect. open must succeed before frames move, and close
 * releases the native filter once. Frames are pushed in through readFrames and pulled out through
 * writeFrames. Each side advances its own position from targetOffsetRange.start and fails with
 * EOFException once that position reaches the range's end.
 */
package com.naver.sorieditor.filter

import androidx.annotation.Keep
import app.audiobuffer.SoriBuffer
import com.naver.sorieditor.model.NativeMapper
import com.naver.sorieditor.model.NativePcmInfo
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriOffsetRange
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.SoriResult.StatusCode
import com.naver.sorieditor.model.toThrowable
import app.effector.EffectorVertex
import java.io.EOFException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

internal class FFmpegVolumeEffector(
    val pcmInfo: SoriPcmInfo,
    val targetOffsetRange: SoriOffsetRange,
    private val volume: Float
) : EffectorVertex {

    @Keep
    private var nativePointer: Long = 0L

    /**
     * Comes from the companion, so every instance reports the VOLUME effect's name.
     */
    override val name = volumeName

    /**
     * Both are absolute frame offsets from the range start: with a range starting at 4800, feeding
     * 1024 frames moves inPosition to 5824.
     */
    var inPosition = targetOffsetRange.start
    var outPosition = targetOffsetRange.start
    /**
     * Makes a second open fail at once and a second close a no-op.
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
            val statusCode = nativeOpen(NativeMapper.toNativePcmInfo(pcmInfo), volume)
                .let(StatusCode.factory::fromNativeCode)
            // A failed native open clears the flag so open can be retried; the StatusCode is
            // carried in the Failure.
            if (statusCode != StatusCode.OK) {
                opened.set(false)
                SoriResult.Failure(IllegalStateException("Failed to open."), statusCode)
            } else {
                SoriResult.Success(Unit)
            }
        }
    }

    override fun close() {
        if (opened.compareAndSet(true, false)) {
            nativeClose()
        }
    }

    override fun writeFrames(data: SoriBuffer): SoriResult<Int> {
        return runCatching {
            require(data.remainingFrames > 0) {
                "Buffer size must be greater than 0. ${data.remainingFrames}"
            }

            // Checked before reading, so outPosition may end past the end. At 9000 with end 9600,
            // a returned 1024 gives 10024, and the next call fails.
            if (outPosition >= targetOffsetRange.end) {
                throw EOFException("outPosition: $outPosition, targetRange: $targetOffsetRange")
            }

            // The int is both the frame count and the status. A status that maps to a throwable is
            // thrown and, like a failed require, becomes a Failure through runCatching.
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

            // On success inPosition advances by the accepted count, and the buffer's position is
            // set to that count.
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
        return "FFmpegVolumeEffector@${Integer.toHexString(hashCode())}(" +
                "pcmInfo=$pcmInfo, " +
                "targetOffsetRange=$targetOffsetRange, " +
                "volume=$volume, " +
                "name='$name', " +
                "inPosition=$inPosition, " +
                "outPosition=$outPosition, " +
                "isOpened=$opened)"
    }

    companion object {
        /**
         * Resolved once for the class from the VOLUME entry of SoriEffect.Type.
         */
        val volumeName = SoriEffect.Type.VOLUME.effectName
    }

    /**
     * JNI entry points; each int result is read as a status code or frame count through
     * StatusCode.factory.fromNativeCode.
     */
    external fun nativeOpen(pcmInfo: NativePcmInfo, volume: Float): Int

    external fun nativeClose()

    external fun nativeGetFrame(data: ByteBuffer, numberOfFrames: Int): Int

    external fun nativeAddFrame(data: ByteBuffer?, numberOfFrames: Int): Int

}
