/*
 * Mixes several track streams into one PCM stream on its own HandlerThread and hands the result to
 * callers through a ring buffer. read, seekTo and close only post messages to the handler: 0
 * fills, 1 seeks and 2 closes. On a fill, the handler reads one chunk from each track into the
 * mixer, pulls mixed frames into the fifo and then posts another fill to itself. The lock guards
 * the fifo and both positions. The condition wakes a blocked read once enough frames are buffered,
 * an error is recorded or the streams are closed. Once error is set, later reads return it.
 */
package sori.stream

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import app.audiobuffer.SoriBuffer
import app.audiobuffer.SoriBufferQueue
import com.naver.sorieditor.model.SoriResult
import java.io.EOFException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import playback.log.Logger2
import solralin.SolraLin
import solralin.SolraLinConfig

class DefaultInputStream private constructor(
    private val config: StreamRequest,
    private val streams: List<TrackInputStream>,
    private val mixerFactory: SolraLin.MixerFactory,
) : MediaStream {

    /**
     * Guards fifo, inPosition and outPosition between the handler thread (producer) and read
     * callers (consumers); read waits on condition and fillBuffers signals it.
     */
    private val lock = ReentrantLock()
    private val condition: Condition = lock.newCondition()
    private val handlerThread: HandlerThread = HandlerThread(nextThreadName()).apply { start() }
    private val handler: MessageHandler = MessageHandler(handlerThread.looper)
    /**
     * Scratch buffer of readFrameSize frames that fillBuffers reuses for every track chunk and
     * every mixer output; only the handler thread touches it.
     */
    private val buffer: SoriBuffer = SoriBuffer.allocate(config.pcmInfo, config.readFrameSize)
    /**
     * Holds mixed frames between the handler and read, up to ringbufferFrameSize frames.
     */
    private val fifo: SoriBufferQueue = SoriBufferQueue.create(config.pcmInfo, config.ringbufferFrameSize)

    private var error: Throwable? = null
    /**
     * Counts frames written into the fifo, while outPosition counts frames handed to callers;
     * seekStreams sets both to the seek value.
     */
    private var inPosition = 0L
    private var outPosition = 0L
    /**
     * Length of the project in frames at the output sample rate; read reports EOF once outPosition
     * reaches it.
     */
    private val duration = config.project.getDurationInFrame(config.pcmInfo.sampleRate)
    /**
     * Created lazily on the first fill and replaced on seek, on mixer EOF and when inPosition
     * reaches duration; null if the factory failed.
     */
    private var mixer: SolraLin? = null

    // Packs two message args back into the 64-bit position.
    private fun combine(high: Int, lowerBits: Int): Long {
        // Masking the low half stops sign extension: 0x1_FFFF_FFFF splits into high 1 and low -1,
        // and without the mask -1 would set all upper 32 bits.
        return (lowerBits.toLong() and 0xFFFFFFFFL) or
            (high.toLong() shl 32)
    }

    /**
     * Message carries only Int args, so the position travels as its high and low 32 bits.
     */
    private fun split(position: Long): Pair<Int, Int> {
        return Pair((position shr 32).toInt(), position.toInt())
    }

    /**
     * With readFrameSize 1024, 500 buffered and 3000 frames left, this is true; with only 500 left
     * it is false, so the short tail can be served. Callers hold the lock.
     */
    private fun needsFill(): Boolean {
        return fifo.getBufferedFrames() <= 0 ||
            (fifo.getBufferedFrames() < config.readFrameSize &&
                duration - outPosition > config.readFrameSize)
    }

    /**
     * Runs on handlerThread, so every mixer and track stream call happens on that one thread.
     */
    private inner class MessageHandler(looper: Looper) : Handler(looper) {

        /**
         * Works in two phases: it feeds one chunk per track into the mixer, then drains mixed
         * output into the fifo under the lock.
         */
        private fun fillBuffers() {
            lock.withLock {
                // Returning here skips the repost at the end, so the self-driven fill chain pauses
                // until read or seekTo posts a new fill.
                if (fifo.getFreeFrames() < config.readFrameSize || inPosition >= duration) {
                    return
                }
            }

            if (mixer == null) {
                openMixer()
            }

            // Track i is written to mixer input i; an empty streams list skips this phase.
            streams
                .lastIndex
                .takeIf { it >= 0 }
                ?.let { max ->
                    for (index in 0..max) {
                        when (val mixer = mixer) {
                            null -> {
                                error = NullPointerException("Mixer must not be null.")
                                handler.removeMessages(0)
                                return
                            }
                            else -> {
                                buffer.clear()
                                val readResult = streams[index].read(buffer)
                                when {
                                    // An ended track gives the mixer null for its input instead of
                                    // data.
                                    readResult.code == SoriResult.StatusCode.InfoEOF -> {
                                        Logger2.warn(
                                            "[handleFillBufferMessage] Stream read EOF.",
                                        )
                                        mixer.writeDataAt(index, null)
                                    }
                                    // Removing queued fills stops the chain; handleMessage then
                                    // sees error and wakes every waiting reader.
                                    readResult is SoriResult.Failure -> {
                                        Logger2.error(
                                            "[handleFillBufferMessage] Failed to read stream #$index. $readResult",
                                        )
                                        error = readResult.throwable
                                        handler.removeMessages(0)
                                        return
                                    }
                                    else -> {
                                        // flip makes the freshly read frames readable before the
                                        // mixer consumes them.
                                        buffer.flip()
                                        when (val writeResult = mixer.writeDataAt(index, buffer)) {
                                            is SoriResult.Failure -> {
                                                Logger2.error(
                                                    "[handleFillBufferMessage] Failed to add to mixer. stream #$index. $writeResult",
                                                )
                                                error = writeResult.throwable
                                                handler.removeMessages(0)
                                                return
                                            }
                                            else -> {
                                            }
                                        }
                                    }
                                }
                                if (index == max) return@let
                            }
                        }
                    }
                }

            // Keeps pulling mixed chunks while the fifo has room for a full readFrameSize chunk.
            lock.withLock {
                while (fifo.getFreeFrames() >= config.readFrameSize) {
                    when (val mixer = mixer) {
                        null -> {
                            error = NullPointerException("Mixer must not be null.")
                            handler.removeMessages(0)
                            return
                        }
                        else -> {
                            buffer.clear()
                            val readResult = mixer.writeData(buffer)
                            when {
                                // The exhausted mixer is replaced and the loop retries; if the
                                // factory fails, mixer becomes null and the next pass leaves
                                // through the null branch.
                                readResult.code == SoriResult.StatusCode.InfoEOF -> {
                                    Logger2.warn(
                                        "[handleFillBufferMessage] Mixer read EOF.",
                                    )
                                    openMixer()
                                    continue
                                }
                                // The mixer has nothing more yet, so draining stops until the next
                                // fill.
                                readResult.code == SoriResult.StatusCode.InfoTryAgain -> {
                                    break
                                }
                                readResult is SoriResult.Failure -> {
                                    Logger2.error(
                                        "[handleFillBufferMessage] Failed to read mixer. $readResult",
                                    )
                                    error = readResult.throwable
                                    handler.removeMessages(0)
                                    return
                                }
                                else -> {
                                    buffer.flip()
                                    val written = fifo.write(buffer)
                                    // inPosition advances by the frames the fifo actually
                                    // accepted; once it reaches duration a fresh mixer is opened.
                                    inPosition += written
                                    if (inPosition >= duration) {
                                        openMixer()
                                    }
                                }
                            }
                        }
                    }
                }
                // A single waiting reader is woken only when it would no longer need to wait.
                if (!needsFill()) {
                    condition.signal()
                }
            }

            // Removing first keeps at most one fill queued while the loop keeps topping up the
            // fifo.
            handler.removeMessages(0)
            handler.sendEmptyMessage(0)
        }

        private fun closeStreams() {
            streams.forEach { it.close() }
            mixer?.close()
            mixer = null
        }

        /**
         * Positions and fifo are reset under the lock so a concurrent read never serves frames
         * from before the seek; then a fresh mixer is made, every track seeks and filling
         * restarts.
         */
        private fun seekStreams(timeMs: Long) {
            lock.withLock {
                inPosition = timeMs
                outPosition = timeMs
                fifo.reset()
            }
            openMixer()
            streams.forEach { it.seekTo(timeMs) }
            handler.removeMessages(0)
            handler.sendEmptyMessage(0)
        }

        /**
         * The previous mixer is closed first; the new one gets one input per track stream, and on
         * failure error is set and mixer stays null.
         */
        private fun openMixer() {
            mixer?.close()
            val newMixer = when (
                val result = mixerFactory.create(
                    SolraLinConfig(
                        inputCount = streams.size,
                        pcmInfo = config.pcmInfo
                    )
                )
            ) {
                is SoriResult.Failure -> {
                    Logger2.warn("[initMixer] Failed to open mixer. $result")
                    error = result.throwable
                    null
                }
                is SoriResult.Success -> {
                    result.value
                }
            }
            mixer = newMixer
        }

        /**
         * Messages that arrive once the thread is no longer alive are logged and dropped.
         */
        override fun handleMessage(msg: Message) {
            if (!handlerThread.isAlive) {
                Logger2.warn("[handleMessage] ${handlerThread.name} is dead: $msg")
                return
            }
            when (msg.what) {
                0 -> {
                    fillBuffers()
                    // All readers are woken so they return the error instead of waiting.
                    if (error != null) lock.withLock { condition.signalAll() }
                }
                1 -> seekStreams(combine(msg.arg1, msg.arg2))
                2 -> {
                    closeStreams()
                    // Readers blocked in read are released after close.
                    lock.withLock { condition.signalAll() }
                }
                else -> Logger2.warn("[handleMessage] Undefined message: $msg")
            }
        }
    }

    /**
     * The caller's buffer must have at least readFrameSize free frames; at most one wait happens
     * before whatever the fifo holds is copied out.
     */
    override fun read(data: SoriBuffer): SoriResult<Int> {
        if (!handlerThread.isAlive) {
            Logger2.warn("${handlerThread.name} is not alive.")
            return SoriResult.Failure(IllegalThreadStateException("${handlerThread.name} is not alive."))
        }
        error?.run { return SoriResult.Failure(this) }
        if (data.remainingFrames < config.readFrameSize) {
            return SoriResult.Failure(
                IllegalArgumentException(
                    "SoriBuffer's remaining must be greater than frameSize. remaining: ${data.remainingFrames}, frameSize: ${config.readFrameSize}"
                )
            )
        }
        // Posting before taking the lock lets the handler top up the fifo even when this read
        // needs no wait.
        handler.sendEmptyMessage(0)
        lock.withLock {
            if (duration - outPosition <= 0) {
                return SoriResult.Failure(EOFException("inPosition: ${inPosition}, outPosition: $outPosition, duration: $duration"))
            }
            if (needsFill()) {
                handler.removeMessages(0)
                handler.sendEmptyMessage(0)
                // await releases the lock so the handler can fill; after waking, a recorded error
                // takes precedence over the fifo contents.
                condition.await()
                error?.run { return SoriResult.Failure(this) }
            }
            // A read of zero frames is reported as a failure rather than as success with length 0.
            val length = fifo.read(data)
            outPosition += length
            return if (length > 0) {
                SoriResult.Success(length)
            } else {
                SoriResult.Failure(IllegalStateException("Failed to read."))
            }
        }
    }

    override fun close() {
        if (!handlerThread.isAlive) {
            Logger2.warn("${handlerThread.name} is not alive. already closed.")
            return
        }
        // Dropping queued messages keeps pending fills and seeks from running before the close
        // message.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(2)
        // quitSafely lets the already queued close message run before the looper stops.
        handlerThread.quitSafely()
    }

    override fun seekTo(timeMs: Long) {
        if (!handlerThread.isAlive) {
            Logger2.warn("${handlerThread.name} is not alive.")
            return
        }
        // Only the latest seek and a single fill stay queued; the position is split because
        // message args are Int.
        handler.removeMessages(0)
        handler.removeMessages(1)
        val (high, low) = split(timeMs)
        handler.sendMessage(handler.obtainMessage(1, high, low))
        handler.sendEmptyMessage(0)
    }

    companion object {
        /**
         * Gives each instance's handler thread a distinct name.
         */
        private val threadCounter = AtomicInteger(1)

        private fun nextThreadName() = "SoriDefaultInputStream-thread-${threadCounter.getAndIncrement()}"

        @JvmStatic
        fun create(
            config: StreamRequest,
            trackStreams: List<TrackInputStream>,
            mixerFactory: SolraLin.MixerFactory,
        ): DefaultInputStream {
            return DefaultInputStream(
                config = config,
                streams = trackStreams,
                mixerFactory = mixerFactory,
            )
        }
    }
}
