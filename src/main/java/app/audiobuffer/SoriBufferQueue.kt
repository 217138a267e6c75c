package app.audiobuffer

import com.naver.sorieditor.model.SoriPcmInfo
import kotlin.math.min

/**
 * Provides a queue for moving frames between [SoriBuffer] objects.
 */
class SoriBufferQueue private constructor(private val buffer: SoriBuffer) {

    /**
     * Returns the frame size of the [SoriBufferQueue].
     */
    @Frame
    val frameSize: Int
        get() = buffer.frameSize

    /**
     * Returns the number of buffered frames in the [SoriBufferQueue].
     */
    @Frame
    fun getBufferedFrames(): Int {
        // Between calls the queued frames lie between position 0 and the limit.
        return buffer.remainingFrames
    }

    /**
     * Returns the number of free frames in the [SoriBufferQueue].
     */
    @Frame
    fun getFreeFrames(): Int {
        return frameSize - getBufferedFrames()
    }

    /**
     * The limit starts at 0, so the queue starts empty rather than full.
     */
    init {
        reset()
    }

    private fun checkPcmInfo(pcmInfo: SoriPcmInfo) {
        require(buffer.pcmInfo == pcmInfo) {
            "SoriBuffer's PcmInfo must be the same as SoriBufferQueue's PcmInfo.\n" +
                "SoriBufferQueue: " + buffer.pcmInfo + "\n" +
                "SoriBuffer: $pcmInfo"
        }
    }

    /**
     * Resets the [SoriBufferQueue] with an empty state.
     */

    fun reset() {
        buffer.setLimit(0)
    }

    /**
     * Reads the next frames from the [SoriBufferQueue], moving content from the queue to
     * [data].
     */
    @Frame
    fun read(data: SoriBuffer): Int {
        checkPcmInfo(data.pcmInfo)
        val destRemainingFrames = data.remainingFrames
        // Zero room throws instead of returning 0. require raises IllegalArgumentException, while
        // check raises IllegalStateException.
        require(destRemainingFrames > 0) { "No space to read." }
        check(getBufferedFrames() > 0) { "Queue is empty." }
        val readFrameSize = min(getBufferedFrames(), destRemainingFrames)
        if (getBufferedFrames() <= destRemainingFrames) {
            for ((i, buffer) in buffer.buffers.withIndex()) {
                data.buffers[i].put(buffer)

                // The whole channel was read, so it is left empty
                buffer.limit(0)
            }
        } else {
            for ((i, bufferedChannel) in buffer.buffers.withIndex()) {
                val destChannel = data.buffers[i]
                val readByteSize = buffer.bytesPerFrame * readFrameSize
                val oldLimit = bufferedChannel.limit()
                val newPosition = bufferedChannel.position() + readByteSize
                // The temporary limit copies only readFrameSize frames. The old limit is then
                // restored, so compact keeps the rest. Example: 600 frames queued and room for 256
                // leave 344 frames moved to the front. flip then restores position 0.
                bufferedChannel.limit(newPosition)
                destChannel.put(bufferedChannel)
                bufferedChannel.limit(oldLimit)

                bufferedChannel.position(newPosition)
                bufferedChannel.compact()
                bufferedChannel.flip()
            }
        }
        return readFrameSize
    }

    /**
     * Writes the audio [data] to the [SoriBufferQueue], moving content from [data] to the queue.
     */
    @Frame
    fun write(data: SoriBuffer): Int {
        checkPcmInfo(data.pcmInfo)
        val remainingFrames = data.remainingFrames
        require(remainingFrames > 0) { "Buffer is empty." }
        check(getFreeFrames() > 0) { "No space to write." }

        val writeAll = remainingFrames <= getFreeFrames()
        val writeFrames = min(getFreeFrames(), remainingFrames)

        // New frames are appended after the frames already queued
        val queuedFrames = buffer.capacity
        buffer.setLimit(queuedFrames + writeFrames)
        buffer.setPosition(queuedFrames)
        if (writeAll) {
            for ((i, inputBuffer) in data.buffers.withIndex()) {
                val destBuffer = this.buffer.buffers[i]
                destBuffer.put(inputBuffer)
            }
        } else {
            for ((i, inputBuffer) in data.buffers.withIndex()) {
                val destBuffer = this.buffer.buffers[i]
                val writeByteSize = data.bytesPerFrame * writeFrames
                val oldLimit = inputBuffer.limit()
                // Example: 900 of 1024 frames queued and 200 offered write 124. data keeps its
                // other 76 frames from its new position.
                inputBuffer.limit(inputBuffer.position() + writeByteSize)
                destBuffer.put(inputBuffer)
                inputBuffer.limit(oldLimit)
            }
        }

        // Afterwards the position is 0 and the limit covers all queued frames.
        buffer.flip()
        return writeFrames
    }

    companion object {
        /**
         * Returns a new [SoriBufferQueue] object.
         */
        @JvmStatic
        fun create(pcmInfo: SoriPcmInfo, @Frame frameSize: Int): SoriBufferQueue {
            val buffer = SoriBuffer.allocate(
                pcmInfo,
                frameSize
            )
            return SoriBufferQueue(buffer)
        }
    }
}
