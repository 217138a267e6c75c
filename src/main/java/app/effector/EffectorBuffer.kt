/*
 * Holds frames in a bounded queue at one point of an effector chain, limited to targetRange.
 * readFrames copies frames from a caller's buffer into the queue and advances inPosition.
 * writeFrames drains the queue into a caller's buffer and advances outPosition. open must run
 * before either transfer. Both transfers refuse partial moves with TryAgainException, so the
 * caller retries after the other side has moved frames. Every failure, including end of range, is
 * returned as SoriResult.Failure instead of being thrown.
 */
package app.effector

import app.audiobuffer.SoriBuffer
import app.audiobuffer.SoriBufferQueue
import app.exception.TryAgainException
import com.naver.sorieditor.model.SoriOffsetRange
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriResult
import java.io.EOFException
import kotlin.math.min

/**
 * 임시 버퍼로 사용하기 위한 SoriEffector 구현체.
 */
internal class EffectorBuffer(
    private val frameSize: Int,
    val pcmInfo: SoriPcmInfo,
    targetOffsetRange: SoriOffsetRange,
    override val name: String
) : EffectorVertex {

    override val targetRange: SoriOffsetRange = targetOffsetRange

    /**
     * Null until open and again after close; both transfer methods fail while it is null.
     */
    private var buffer: SoriBufferQueue? = null
    /**
     * Counts frames accepted so far; it starts at targetRange.start and close does not reset it.
     */
    private var inPosition = targetRange.start
    private var outPosition = targetRange.start

    override fun writeFrames(data: SoriBuffer): SoriResult<Int> {
        return runCatching {
            val buffer = buffer ?: error("Buffer is not opened.")
            if (outPosition >= targetRange.end) {
                throw EOFException("name: $name, outPosition: $outPosition, targetRange: $targetRange")
            }
            val remainedFrames = targetRange.end - outPosition
            // Output is all-or-nothing: the queue must either fill data completely or hold every
            // frame left before targetRange.end. Example: with end 1000, outPosition 900 and 256
            // frames of room in data, at least 100 frames must be queued; with outPosition 0, at
            // least 256.
            if (remainedFrames > data.remainingFrames && buffer.getBufferedFrames() < data.remainingFrames ||
                remainedFrames <= data.remainingFrames && buffer.getBufferedFrames() < remainedFrames
            ) {
                throw TryAgainException(
                    "Call addFrame() first. name: $name, queueSize: ${buffer.getBufferedFrames()}, queueSpace: ${buffer.getFreeFrames()}, bufferSize: ${data.remainingFrames}"
                )
            }

            // readFrames never queues frames past targetRange.end, so this read cannot move
            // outPosition beyond it.
            buffer.read(data).also { processedFrames ->
                outPosition += processedFrames
            }
        }.fold(
            onSuccess = { processedFrames -> SoriResult.Success(processedFrames) },
            onFailure = { error -> SoriResult.Failure(error) }
        )
    }

    override fun readFrames(data: SoriBuffer): SoriResult<Int> {
        return runCatching {
            val buffer = buffer ?: error("Buffer is not opened.")
            if (inPosition >= targetRange.end) {
                throw EOFException("name: $name, inPosition: $inPosition, targetRange: $targetRange")
            }

            // Input is also all-or-nothing: the queue must have room for every remaining frame in
            // data that lies before targetRange.end. Frames past the end stay unread in data.
            val inFrames = min(data.remainingFrames.toLong(), targetRange.end - inPosition).toInt()
            if (buffer.getFreeFrames() < inFrames) {
                throw TryAgainException(
                    "Call getFrame() first. name: $name, queueSize: ${buffer.getBufferedFrames()}, queueSpace: ${buffer.getFreeFrames()}, bufferSize: ${data.remainingFrames}"
                )
            }

            val limit = data.capacity
            // Shrinks data so that only inFrames stay readable, assuming its limit was at
            // capacity. Example: capacity 1024, position 0 and inFrames 100 give limit 100. The
            // limit is set back to capacity after the write.
            data.setLimit(limit - (data.remainingFrames - inFrames))
            buffer.write(data).also { processedFrames ->
                inPosition += processedFrames
                data.setLimit(limit)
            }
        }.fold(
            onSuccess = { processedFrames -> SoriResult.Success(processedFrames) },
            onFailure = { error -> SoriResult.Failure(error) }
        )
    }

    override fun getPlayedFrames(): Long {
        return outPosition
    }

    /**
     * Returns inPosition; EffectorGraph compares it with targetRange.end to tell when input is
     * exhausted.
     */
    override fun getLatencyMillis(): Long {
        return inPosition
    }

    override fun open(): SoriResult<Unit> {
        return runCatching {
            check(buffer == null) {
                "Already opened."
            }
            // The queue is sized from frameSize * 4. A second open before close fails the check
            // above and comes back as a Failure.
            buffer = SoriBufferQueue.create(pcmInfo, frameSize * 4)
        }.fold(
            onSuccess = { SoriResult.Success(Unit) },
            onFailure = { error -> SoriResult.Failure(error) }
        )
    }

    override fun close() {
        buffer = null
    }

    override fun toString(): String {
        return "SoriEffectorBuffer@${Integer.toHexString(hashCode())}(frameSize=$frameSize, pcmInfo=$pcmInfo, targetOffsetRange=$targetRange, name='$name', inPosition=$inPosition, outPosition=$outPosition)"
    }
}
