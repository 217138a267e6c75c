package app.audiobuffer

import com.naver.sorieditor.model.SoriPcmInfo
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A buffer class for frame data.
 */
class SoriBuffer private constructor(
    val pcmInfo: SoriPcmInfo,
    val rawBuffer: ByteBuffer,
    @Frame val frameSize: Int
) {
    val isInterleaved: Boolean get() = pcmInfo.sampleFormat.isInterleaved

    val bytesPerFrame: Int = pcmInfo.sampleFormat.bytesPerSample * if (isInterleaved) {
        1
    } else {
        pcmInfo.channelConfig.channelCount
    }

    val buffers: List<ByteBuffer> = splitIntoChannels()

    /**
     * Returns the limit of the [SoriBuffer] object.
     */
    @get:Frame
    val capacity: Int
        get() = buffers.first().limit() / bytesPerFrame

    /**
     * Returns the number of remaining frames in the [SoriBuffer].
     */
    @get:Frame
    val remainingFrames: Int
        get() = buffers.first().remaining() / bytesPerFrame

    /**
     * Slices share content with rawBuffer, so writes through either are seen by both.
     */
    private fun splitIntoChannels(): List<ByteBuffer> {
        if (!isInterleaved) {
            return listOf(rawBuffer)
        }

        // Example: 2 bytes per sample and frameSize 4 give blockSize 8, so channel 1 covers bytes
        // 8 to 16.
        val blockSize = pcmInfo.sampleFormat.bytesPerSample * frameSize
        val channelCount = pcmInfo.channelConfig.channelCount
        val buffers: MutableList<ByteBuffer> = ArrayList(channelCount)
        for (channelIndex in 0 until channelCount) {
            // The limit must be set before slice(), so each view covers exactly one block.
            // Advancing the position then starts the next slice after it. rawBuffer is left with
            // position and limit at the end.
            rawBuffer.limit(blockSize * (channelIndex + 1))
            buffers.add(rawBuffer.slice())
            rawBuffer.position(blockSize * (channelIndex + 1))
        }

        return buffers
    }

    /**
     * Clears the [SoriBuffer]. And the buffers references returned by
     * {@link SoriBuffer#getBuffers()} will be updated.
     *
     * @see ByteBuffer#clear()
     */
    fun clear() {
        // Every channel buffer must move in lockstep, because capacity and remainingFrames read
        // only the first one.
        for (buffer in buffers) {
            buffer.clear()
        }
    }

    /**
     * Flips the [SoriBuffer]. And the buffers references returned by
     * {@link SoriBuffer#getBuffers()} will be updated.
     *
     * @see ByteBuffer#flip()
     */
    fun flip() {
        for (buffer in buffers) {
            buffer.flip()
        }
    }

    /**
     * Sets the limit of the [SoriBuffer]. And the buffers references returned by
     * {@link SoriBuffer#getBuffers()} will be updated.
     *
     * @param frames The limit of the [SoriBuffer] in frames.
     * @see ByteBuffer#limit(int)
     */
    fun setLimit(@Frame frames: Int) {
        for (buffer in buffers) {
            buffer.limit(bytesPerFrame * frames)
        }
    }

    /**
     * Sets the position of the [SoriBuffer]. And the buffers references returned by
     * {@link SoriBuffer#getBuffers()} will be updated.
     *
     * @param frames The position in frames.
     * @see ByteBuffer#position(int)
     */
    fun setPosition(@Frame frames: Int) {
        for (buffer in buffers) {
            buffer.position(bytesPerFrame * frames)
        }
    }

    companion object {
        /**
         * Returns a new [SoriBuffer] object.
         */
        @JvmStatic
        fun allocate(pcmInfo: SoriPcmInfo, @Frame frameSize: Int): SoriBuffer {
            // Example: 2 bytes per sample, 2 channels and 1024 frames allocate 4096 bytes.
            return SoriBuffer(
                pcmInfo,
                ByteBuffer.allocateDirect(
                    pcmInfo.sampleFormat.bytesPerSample * pcmInfo.channelConfig.channelCount * frameSize
                ).order(ByteOrder.LITTLE_ENDIAN),
                frameSize
            )
        }
    }
}
