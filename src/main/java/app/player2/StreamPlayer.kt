/*
 * Plays PCM audio from a MediaStream through an Android AudioTrack in streaming mode, with all
 * playback work serialized on a HandlerThread owned by each player. The public methods only post
 * messages. PlayerHandler handles them on that thread, changes the shared fields and the state in
 * stateRef, and notifies listeners. While playing, each write message reads one buffer from the
 * stream, writes it to the track and posts itself again. This loop ends on end of stream (finish),
 * on an error (stop), or on pause, stop or release. A load must succeed before play, seek, stop or
 * finish get past their null checks.
 */
package app.player2

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTimestamp
import android.media.AudioTrack
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import app.audiobuffer.SoriBuffer
import sori.stream.MediaStream
import sori.stream.MediaStream.MediaStreamFactory
import sori.stream.StreamRequest
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.getOrNull
import com.naver.sorieditor.player.SoriPlayerConfig
import playback.log.Logger2 as LogReporter
import app.player2.Player2.PlaybackState2
import app.player2.Player2.PlaybackState2.COMPLETED
import app.player2.Player2.PlaybackState2.LOADING
import app.player2.Player2.PlaybackState2.NONE
import app.player2.Player2.PlaybackState2.PAUSED
import app.player2.Player2.PlaybackState2.PLAYING
import app.player2.Player2.PlaybackState2.STOPPED
import app.player2.Player2.PlayerListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.round
import kotlin.math.roundToLong

// Messages handled by StreamPlayer.PlayerHandler.
private const val MSG_UPDATE_CONFIG = 0
private const val MSG_WRITE_AUDIO_BUFFERS = 1
private const val MSG_PLAY = 2
private const val MSG_PAUSE = 3
private const val MSG_SEEK = 4
private const val MSG_STOP = 5
private const val MSG_FINISH = 6
private const val MSG_RELEASE = 7

/**
 * Instances come only from create. Building one starts its own HandlerThread, which runs until
 * close quits it.
 */
class StreamPlayer private constructor(context: Context, private val streamFactory: MediaStreamFactory) : Player2 {

    companion object {
        /**
         * Numbers each player's thread name, starting at 1, so the threads can be told apart.
         */
        private val threadCounter = AtomicInteger(1)

        private fun threadName() = "SoriStreamPlayer-thread-" + threadCounter.getAndIncrement()

        @JvmStatic
        fun create(context: Context, streamFactory: MediaStreamFactory) =
            StreamPlayer(context, streamFactory)
    }

    /**
     * Started during construction so that its looper exists before the handler and the focus
     * controller are built on it.
     */
    private val handlerThread: HandlerThread = HandlerThread(threadName()).apply { start() }
    private val handler = PlayerHandler(handlerThread.looper)
    /**
     * Forwards each focus change value to every registered listener.
     */
    private val audioFocus: AudioFocusController =
        AudioFocusController.create(context, handler) { listeners.forEach { l -> l.onFocusChanged(it) } }

    /**
     * Replaced during a config update and released on release; the handlers read it through a
     * local copy.
     */
    private var audioTrack: AudioTrack? = null
    private var stream: MediaStream? = null

    /**
     * The four sizes below are set together by computeBufferSizes whenever the PCM format changes.
     */
    private var minBufferSize = 0
    private var readBufferSize = 0
    private var framesPerBuffer = 0
    /**
     * Converts byte counts returned by the writer into frames, and sizes the stream's ring buffer.
     */
    internal var bytesPerFrame = 0

    private var audioBuffer: SoriBuffer? = null
    private var audioSessionId = 0

    private var config: SoriPlayerConfig? = null

    /**
     * -1 means no seek is pending. Otherwise it holds the target in ms, which computePosition
     * reports directly until the first successful write after the seek clears it.
     */
    private val pendingSeek = AtomicLong(-1L)
    /**
     * The position in ms at which audio written since the last applied seek begins.
     */
    private val positionBase = AtomicLong(0L)
    /**
     * Total frames handed to the track since the last format change, stop, release or non-playing
     * seek.
     */
    private val framesWritten = AtomicLong(0L)
    /**
     * The value of framesWritten when the last seek took effect; subtracting it from the track's
     * frame position gives the frames played since that seek.
     */
    private val timestampBase = AtomicLong(0L)
    /**
     * A cached reading that is reused between position queries; a nanoTime of 0 marks it as having
     * no valid reading.
     */
    private val timestamp = AudioTimestamp()
    private val listeners = CopyOnWriteArraySet<PlayerListener>()
    private val stateRef = AtomicReference(PlaybackState2.NONE)

    /**
     * Reads use half the platform minimum buffer. Example: a minimum of 7680 bytes for stereo
     * 16-bit audio gives bytesPerFrame 4, framesPerBuffer 7680/2/4 = 960 and readBufferSize 3840.
     * A non-positive minimum, which AudioTrack returns for unsupported formats, throws after
     * minBufferSize has already been stored.
     */
    private fun SoriPcmInfo.computeBufferSizes() {
        val lineBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding)
        minBufferSize = lineBufferSize
        if (lineBufferSize <= 0) {
            throw IllegalArgumentException("Failed to get minimum buffer size: $this")
        }

        bytesPerFrame = channel.size * bit.size
        framesPerBuffer = lineBufferSize / 2 / bytesPerFrame
        readBufferSize = framesPerBuffer * bytesPerFrame
    }

    /**
     * Reuses the current buffer, cleared, when it holds at least frameSize frames. Otherwise it
     * allocates a new one and stores it in audioBuffer. A null receiver counts as size 0, so it
     * allocates whenever frameSize is positive.
     */
    private fun SoriBuffer?.ensureAudioBuffer(pcmInfo: SoriPcmInfo, frameSize: Int) {
        val currentFrameSize = this?.frameSize ?: 0
        if (currentFrameSize >= frameSize) {
            this?.clear()
        } else {
            audioBuffer = SoriBuffer.allocate(pcmInfo, frameSize)
        }
    }

    /**
     * Must run after computeBufferSizes, because the track's buffer is sized from minBufferSize.
     * The previous track is released first, and a fresh audio session is generated for each new
     * track.
     */
    private fun createAudioTrack(pcmInfo: SoriPcmInfo) {
        val prevAudioTrack = audioTrack
        if (prevAudioTrack != null && prevAudioTrack.state == AudioTrack.STATE_INITIALIZED) {
            prevAudioTrack.release()
        }

        val channelMask = pcmInfo.channelMask
        val encoding = pcmInfo.encoding
        val performanceMode = AudioTrack.PERFORMANCE_MODE_LOW_LATENCY

        val newAudioTrackBuilder =
            AudioTrack.Builder()
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build(),
                )
                .setAudioFormat(
                    AudioFormat.Builder()
                        .setChannelMask(channelMask)
                        .setEncoding(encoding)
                        .setSampleRate(pcmInfo.sampleRate)
                        .build(),
                )
                .setBufferSizeInBytes(minBufferSize)
                .setSessionId(AudioManager.AUDIO_SESSION_ID_GENERATE)
                .setTransferMode(AudioTrack.MODE_STREAM)

        val newAudioTrack =
            newAudioTrackBuilder
                .setPerformanceMode(performanceMode)
                .build()

        // Only an initialized track is stored. Its session id is kept for toString.
        if (newAudioTrack.state == AudioTrack.STATE_INITIALIZED) {
            audioTrack = newAudioTrack
            audioSessionId = newAudioTrack.audioSessionId
        } else {
            throw IllegalStateException("Failed to initialize AudioTrack")
        }
    }

    /**
     * Zeroing nanoTime makes computePosition start with gotTimestamp false for this reading.
     */
    private fun AudioTimestamp.resetTimestamp() {
        framePosition = 0L
        nanoTime = 0L
    }

    /**
     * Closes the current stream before opening the next. The field then holds the new stream, or
     * whatever getOrNull yields for a failed result.
     */
    private fun openStream(request: StreamRequest): SoriResult<MediaStream> {
        stream?.close()
        return streamFactory.create(request).also { stream = it.getOrNull() }
    }

    /**
     * Joins a read from the stream into the shared buffer with an AudioTrackWriter that writes
     * that buffer to the track.
     */
    private fun writeFrames(buffer: SoriBuffer, audioTrack: AudioTrack, inputStream: MediaStream) =
        writeAudio(
            buffer = buffer,
            readAction = { inputStream.read(buffer) },
            writeAction = AudioTrackWriter(this, audioTrack, buffer),
        )

    /**
     * Performs one step of the write loop. The pending seek is sampled before the read, so only a
     * seek that was already pending is tied to the frames written in this step. A read failure
     * reports the error and requests a stop.
     */
    private fun writeAudio(buffer: SoriBuffer, readAction: () -> SoriResult<Int>, writeAction: (Int) -> Int) {
        val pendingSeekMs = pendingSeek.get()
        val seekPending = pendingSeekMs != -1L

        val bytesRead = readAction().let {
            when (it) {
                is SoriResult.Success -> it.value

                is SoriResult.Failure -> {
                    dispatchError(it.throwable)
                    requestStop()
                    return
                }
            }
        }

        // Zero or fewer bytes means end of stream, which finishes playback rather than retrying.
        if (bytesRead <= 0) {
            // Queued writes are removed before the finish is posted, so no more reads happen after
            // end of stream.
            if (handlerThread.isAlive) {
                handler.removeMessages(MSG_WRITE_AUDIO_BUFFERS)
                handler.sendEmptyMessage(MSG_FINISH)
            } else {
                dispatchError(IllegalThreadStateException("${handlerThread.name} is not alive."))
            }

            return
        }

        val written = writeAction(bytesRead)

        // Negative write results are AudioTrack error codes. Each one is reported to every
        // listener as an IllegalStateException, and then a stop is requested.
        if (written < 0) {
            val cause = when (written) {
                AudioTrack.ERROR -> "AudioTrack.ERROR"
                AudioTrack.ERROR_BAD_VALUE -> "the parameters don't resolve to valid data and indexes. (AudioTrack.ERROR_BAD_VALUE)"
                AudioTrack.ERROR_INVALID_OPERATION -> "the track isn't properly initialized. (AudioTrack.ERROR_INVALID_OPERATION)"
                AudioTrack.ERROR_DEAD_OBJECT -> "the AudioTrack is not valid anymore and needs to be recreated. (AudioTrack.ERROR_DEAD_OBJECT)"
                else -> "Unknown error."
            }
            for (listener in listeners) {
                listener.onError(IllegalStateException(cause))
            }
            requestStop()

            return
        }

        // Integer division drops any partial frame. Example: 3842 bytes at 4 bytes per frame gives
        // 960 frames.
        val framesSent = (written / bytesPerFrame).toLong()
        // getAndAdd returns the count before this chunk. Example: with 48000 already written and
        // 960 more, it returns 48000 and stores 48960.
        val currentFramesWritten = framesWritten.getAndAdd(framesSent)

        // The seek's audio starts at the first frame of this chunk, so that frame count becomes
        // the timestamp base and the seek target becomes the ms base. Example: a seek to 5000 ms
        // gives timestampBase 48000 and positionBase 5000.
        if (seekPending) {
            timestampBase.getAndSet(currentFramesWritten)
            positionBase.set(pendingSeekMs)
        }

        buffer.flip()

        // Clears the seek only if it is unchanged, so a seekTo that arrives during this write
        // stays pending for the next write.
        pendingSeek.compareAndSet(pendingSeekMs, -1L)

        // Removing before sending keeps at most one write message queued.
        handler.removeMessages(MSG_WRITE_AUDIO_BUFFERS)
        handler.sendEmptyMessage(MSG_WRITE_AUDIO_BUFFERS)
    }

    /**
     * Before the time-based calculation, it returns 0 without a track or format, the pending seek
     * target if there is one, the duration once completed, and 0 while the track is stopped.
     * Example at 48000 Hz: positionBase 5000, timestampBase 48000 and a track frame position of
     * 96000 give a diff of 48000 frames, which is 1000 ms, so the result is 6000 ms plus the time
     * elapsed since the reading while the track plays.
     */
    private fun computePosition(): Long {
        val audioTrack = audioTrack ?: return 0L
        val config = config ?: return 0L
        val pcmInfo = (config.pcmInfo ?: return 0L)

        val sampleRate = pcmInfo.sampleRate
        val pendingSeekMs = pendingSeek.get()

        if (pendingSeekMs != -1L) {
            return pendingSeekMs
        }

        if (stateRef.get() == PlaybackState2.COMPLETED) {
            return duration
        }

        if (audioTrack.playState == AudioTrack.PLAYSTATE_STOPPED) {
            return 0L
        }

        val base = positionBase.get()
        val timestampBaseValue = timestampBase.get()
        // A cached reading older than this is refreshed from the track.
        val ttl = TimeUnit.SECONDS.toNanos(10L)
        val tsNanoTime = System.nanoTime()
        val previousNanoTime = timestamp.nanoTime
        var gotTimestamp = previousNanoTime > 0
        val expired = tsNanoTime - previousNanoTime > ttl
        val frameDiff = (timestamp.framePosition - timestampBaseValue)

        // The track is queried only when the cache is stale or lies before the current base, as
        // after a seek; other calls reuse the cached reading.
        if (expired || frameDiff < 0L) {
            gotTimestamp = audioTrack.getTimestamp(timestamp)
        }

        val diff = timestamp.framePosition - timestampBaseValue

        // A negative diff means the track has not yet played up to the first frame written after
        // the seek, so only the seek position is reported.
        if (diff < 0) {
            return base
        }

        // Example: a diff of 22050 frames at 44100 Hz gives 22050*1000/44100 = 500 ms.
        val elapsedMs = diff * 1000 / sampleRate

        // While the track plays and the reading is valid, the wall time since the reading, in ms,
        // is added on top of the elapsed frames.
        if (audioTrack.playState == AudioTrack.PLAYSTATE_PLAYING && gotTimestamp) {
            return base + elapsedMs + (System.nanoTime() - timestamp.nanoTime) / 1_000_000
        }

        return base + elapsedMs
    }

    private fun dispatchError(e: Throwable) {
        listeners.forEach { listener -> listener.onError(e) }
    }

    private fun notifyState(oldState: PlaybackState2, newState: PlaybackState2) {
        listeners.forEach { listener -> listener.onStateChanged(oldState, newState) }
    }

    private fun notifyConfigChanged(oldConfig: SoriPlayerConfig?, newConfig: SoriPlayerConfig) {
        listeners.forEach { l -> l.onConfigChanged(oldConfig, newConfig) }
    }

    /**
     * Listeners receive the clamped seek target in ms.
     */
    private fun notifyPosition(positionMs: Long) {
        listeners.forEach { listener -> listener.onSeek(positionMs) }
    }

    /**
     * Runs on the player's HandlerThread, so all message handlers run one at a time in the order
     * they were posted.
     */
    inner class PlayerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // A dead thread makes the handler log the message and drop it.
            if (!handlerThread.isAlive) {
                LogReporter.log("[handleMessage] ${handlerThread.name} is dead: $msg")
                return
            }

            when (msg.what) {
                MSG_WRITE_AUDIO_BUFFERS -> handleWriteAudioMessage()

                MSG_UPDATE_CONFIG -> handleUpdateConfigMessage(msg)

                MSG_PLAY -> handlePlayMessage()

                MSG_PAUSE -> handlePauseMessage()

                MSG_STOP -> handleStopMessage()

                MSG_FINISH -> handleFinishMessage()

                // A seek position does not fit into one Int argument, so it arrives split across
                // arg1 and arg2 and is rejoined here.
                MSG_SEEK -> handleSeekMessage(packPosition(msg.arg1, msg.arg2))

                MSG_RELEASE -> handleReleaseMessage()

                else -> LogReporter.log("[handleMessage] Undefined message: $msg")
            }
        }

        /**
         * Requires a loaded config, buffer, stream and an initialized track, and writes only while
         * PLAYING. In any other state it reports an error and does not post again, which ends the
         * loop.
         */
        private fun handleWriteAudioMessage() {
            val config = config
            val pcmInfo = config?.pcmInfo
            if (config == null || pcmInfo == null) {
                dispatchError(IllegalStateException("'config' must not be null."))
                return
            }

            val buffer = audioBuffer
            if (buffer == null) {
                dispatchError(IllegalStateException("'buffer' must not be null."))
                return
            }

            val audioTrack = audioTrack
            if (audioTrack == null) {
                dispatchError(IllegalStateException("'audioTrack' must not be null."))
                return
            }

            val inputStream = stream
            if (inputStream == null) {
                dispatchError(IllegalStateException("'inputStream' must not be null."))
                return
            }

            if (audioTrack.state != AudioTrack.STATE_INITIALIZED) {
                dispatchError(IllegalStateException("audioTrack.state != AudioTrack.STATE_INITIALIZED"))
                return
            }

            if (stateRef.get() != PlaybackState2.PLAYING) {
                dispatchError(IllegalStateException("state: $state"))
                return
            }

            writeFrames(buffer, audioTrack, inputStream)
        }

        /**
         * An equal config is ignored. Otherwise the state moves to LOADING. If it was already
         * LOADING, an error is reported and the state stays LOADING.
         */
        private fun handleUpdateConfigMessage(msg: Message) {
            val newConfig = msg.obj as SoriPlayerConfig
            val oldConfig = config
            if (oldConfig == newConfig) {
                return
            }

            val prevState = stateRef.getAndSet(LOADING)
            if (prevState == LOADING) {
                dispatchError(IllegalStateException("[handleUpdateConfigMessage] already called."))
                return
            }

            notifyState(prevState, LOADING)

            // Measured with the old track and config, before either is replaced, so that playback
            // can resume at the same point.
            val currentPositionMs = computePosition()
            val oldPcmInfo = oldConfig?.pcmInfo
            val newPcmInfo = newConfig.pcmInfo
            // Only a change of PCM format rebuilds the buffer sizes, the buffer and the track, and
            // restarts the frame counters that the new track counts from.
            if (newPcmInfo != oldPcmInfo) {
                newPcmInfo.computeBufferSizes()
                audioBuffer.ensureAudioBuffer(newPcmInfo, framesPerBuffer)
                createAudioTrack(newPcmInfo)
                framesWritten.set(0L)
                timestampBase.set(0L)
                timestamp.resetTimestamp()
            }

            // Asks for reads of framesPerBuffer frames and a ring buffer three times the minimum
            // buffer in frames. Example: 7680 / 4 * 3 = 5760 frames.
            val request = StreamRequest(
                project = newConfig.project,
                pcmInfo = newConfig.pcmInfo,
                readFrameSize = framesPerBuffer,
                ringbufferFrameSize = minBufferSize / bytesPerFrame * 3 // x3
            )
            when (val result = openStream(request)) {
                is SoriResult.Failure -> {
                    // On failure the state becomes NONE and config keeps its old value.
                    dispatchError(result.throwable)
                    stateRef.getAndSet(NONE).let { notifyState(it, NONE) }
                    return
                }

                else -> Unit
            }

            // The old position is carried into the new stream. Example: 2500 ms at 44100 Hz seeks
            // to frame 110250. The pending seek makes the first write after play rebase the
            // position there.
            if (currentPositionMs > 0) {
                timestamp.resetTimestamp()
                pendingSeek.set(currentPositionMs)

                val positionFrames = round(newPcmInfo.sampleRate * currentPositionMs / 1_000.0).toLong()
                stream?.seekTo(positionFrames)
            }

            // The config is committed only after the stream opens, and the player is then left
            // STOPPED until play is called.
            config = newConfig
            notifyConfigChanged(oldConfig, newConfig)
            stateRef.getAndSet(STOPPED).let { notifyState(it, STOPPED) }
        }

        /**
         * Play is accepted only from STOPPED or PAUSED. A pending seek at or past the duration
         * goes straight to COMPLETED, and a failed focus request reports an error and leaves the
         * state unchanged.
         */
        private fun handlePlayMessage() {
            val config = config
            val pcmInfo = config?.pcmInfo
            if (config == null || pcmInfo == null) {
                dispatchError(IllegalStateException("'config' must not be null."))
                return
            }

            val buffer = audioBuffer
            if (buffer == null) {
                dispatchError(IllegalStateException("'buffer' must not be null."))
                return
            }

            val audioTrack = audioTrack
            if (audioTrack == null) {
                dispatchError(IllegalStateException("'audioTrack' must not be null."))
                return
            }

            val inputStream = stream
            if (inputStream == null) {
                dispatchError(IllegalStateException("'inputStream' must not be null."))
                return
            }

            if (audioTrack.state != AudioTrack.STATE_INITIALIZED) {
                dispatchError(IllegalStateException("audioTrack.state != AudioTrack.STATE_INITIALIZED"))
                return
            }

            val state = stateRef.get()
            when (state) {
                NONE, LOADING, COMPLETED -> {
                    dispatchError(IllegalStateException("state: $state"))
                    return
                }

                PLAYING -> {
                    LogReporter.log("[handlePlayMessage] Already playing.")
                    return
                }

                else -> Unit
            }

            if (pendingSeek.get() >= duration) {
                stateRef.getAndSet(COMPLETED).let { prevState ->
                    notifyState(prevState, COMPLETED)
                }
                return
            }

            val audioFocusResult = audioFocus.requestFocus(AudioManager.AUDIOFOCUS_GAIN)
            if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                dispatchError(PlayerException("message: MSG_PLAY, state: ${stateRef.get()}"))
                return
            }

            timestamp.resetTimestamp()
            audioTrack.play()
            removeMessages(MSG_WRITE_AUDIO_BUFFERS)
            // The write message runs only after this handler returns, so it already sees the
            // PLAYING state set below.
            sendEmptyMessage(MSG_WRITE_AUDIO_BUFFERS)

            stateRef.getAndSet(PLAYING).let { prevState ->
                notifyState(prevState, PLAYING)
            }
        }

        /**
         * Acts only on PLAYING. The track is paused and queued writes are dropped, but the frame
         * counters are kept so that the position continues when play resumes. A failed focus
         * abandon is only logged.
         */
        private fun handlePauseMessage() {
            val audioTrack = audioTrack
            if (audioTrack == null) {
                dispatchError(IllegalStateException("'audioTrack' must not be null."))
                return
            }

            if (audioTrack.state != AudioTrack.STATE_INITIALIZED) {
                dispatchError(IllegalStateException("audioTrack.state != AudioTrack.STATE_INITIALIZED"))
                return
            }

            val state = stateRef.get()
            when (state) {
                NONE, LOADING -> {
                    listeners.forEach { listener -> listener.onError(IllegalStateException("state: $state")) }
                    return
                }

                STOPPED -> {
                    LogReporter.log("[handlePauseMessage] Already stopped.")
                    return
                }

                PAUSED -> {
                    LogReporter.log("[handlePauseMessage] Already paused.")
                    return
                }

                COMPLETED -> {
                    LogReporter.log("[handlePauseMessage] Already completed.")
                    return
                }

                else -> Unit
            }

            audioTrack.pause()
            timestamp.resetTimestamp()
            removeMessages(MSG_WRITE_AUDIO_BUFFERS)

            val abandonResult = audioFocus.abandonFocus()
            if (abandonResult == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                LogReporter.log("[handlePauseMessage] failed to call abandonAudioFocusRequest() ")
            }

            stateRef.getAndSet(PAUSED).let { prevState ->
                notifyState(prevState, PAUSED)
            }
        }

        /**
         * Acts on PLAYING, PAUSED and COMPLETED. The track is flushed and stopped as needed, the
         * stream is rewound to frame 0, and all position bookkeeping is reset, so the next play
         * starts from the beginning.
         */
        private fun handleStopMessage() {
            val config = config
            val pcmInfo = config?.pcmInfo
            if (config == null || pcmInfo == null) {
                dispatchError(IllegalStateException("'config' must not be null."))
                return
            }

            val buffer = audioBuffer
            if (buffer == null) {
                dispatchError(IllegalStateException("'buffer' must not be null."))
                return
            }

            val audioTrack = audioTrack
            if (audioTrack == null) {
                dispatchError(IllegalStateException("'audioTrack' must not be null."))
                return
            }

            val inputStream = stream
            if (inputStream == null) {
                dispatchError(IllegalStateException("'inputStream' must not be null."))
                return
            }

            if (audioTrack.state != AudioTrack.STATE_INITIALIZED) {
                dispatchError(IllegalStateException("audioTrack.state != AudioTrack.STATE_INITIALIZED"))
                return
            }

            val state = stateRef.get()
            when (state) {
                NONE, LOADING -> {
                    dispatchError(IllegalStateException("state: $state"))
                    return
                }

                STOPPED -> {
                    LogReporter.log("[handleStopMessage] Already stopped.")
                    return
                }

                PLAYING -> {
                    // Pausing before the flush matters, because AudioTrack discards data with
                    // flush only while it is paused or stopped.
                    audioTrack.pause()
                    audioTrack.flush()
                    audioTrack.stop()
                }

                PAUSED -> {
                    audioTrack.flush()
                    audioTrack.stop()
                }

                // A completed track was already stopped by the finish handler.
                COMPLETED -> Unit
            }

            inputStream.seekTo(0L)
            buffer.clear()

            timestamp.resetTimestamp()
            pendingSeek.set(-1L)
            positionBase.set(0L)
            framesWritten.set(0L)
            timestampBase.set(0L)

            removeMessages(MSG_WRITE_AUDIO_BUFFERS)

            val abandonResult = audioFocus.abandonFocus()
            if (abandonResult == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                LogReporter.log("[handleStopMessage] failed to call abandonAudioFocusRequest()")
            }

            stateRef.getAndSet(STOPPED).let { prevState ->
                notifyState(prevState, STOPPED)
            }
        }

        /**
         * Reached only from the write loop at end of stream, and acts only on PLAYING. In
         * streaming mode, stop() lets the data already written play out before the track stops.
         * After this, computePosition reports the full duration.
         */
        private fun handleFinishMessage() {
            val config = config
            val pcmInfo = config?.pcmInfo
            if (config == null || pcmInfo == null) {
                dispatchError(IllegalStateException("'config' must not be null."))
                return
            }

            val buffer = audioBuffer
            if (buffer == null) {
                dispatchError(IllegalStateException("'buffer' must not be null."))
                return
            }

            val audioTrack = audioTrack
            if (audioTrack == null) {
                dispatchError(IllegalStateException("'audioTrack' must not be null."))
                return
            }

            val inputStream = stream
            if (inputStream == null) {
                dispatchError(IllegalStateException("'inputStream' must not be null."))
                return
            }

            if (audioTrack.state != AudioTrack.STATE_INITIALIZED) {
                dispatchError(IllegalStateException("audioTrack.state != AudioTrack.STATE_INITIALIZED"))
                return
            }

            val state = stateRef.get()
            when (state) {
                NONE, LOADING, STOPPED, PAUSED -> {
                    dispatchError(IllegalStateException("state: $state"))
                    return
                }

                COMPLETED -> {
                    LogReporter.log("[handleFinishMessage] Already completed.")
                    return
                }

                PLAYING -> Unit
            }

            audioTrack.stop()

            buffer.clear()

            timestamp.resetTimestamp()
            removeMessages(MSG_WRITE_AUDIO_BUFFERS)

            val abandonResult = audioFocus.abandonFocus()
            if (abandonResult == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                LogReporter.log("[handleFinishMessage] failed to call abandonAudioFocusRequest()")
            }

            stateRef.getAndSet(COMPLETED).let { prevState ->
                notifyState(prevState, COMPLETED)
            }
        }

        /**
         * While PLAYING, the write loop is restarted. Its message runs after this method, so it
         * reads from the new stream position. Other states flush the track and restart the frame
         * counters. The target is clamped to 0 to duration. Example: 1234 ms at 48000 Hz gives
         * frame 59232.
         */
        fun handleSeekMessage(positionMillis: Long) {
            val config = config
            val pcmInfo = config?.pcmInfo
            if (config == null || pcmInfo == null) {
                dispatchError(IllegalStateException("'config' must not be null."))
                return
            }

            val buffer = audioBuffer
            if (buffer == null) {
                dispatchError(IllegalStateException("'buffer' must not be null."))
                return
            }

            val audioTrack = audioTrack
            if (audioTrack == null) {
                dispatchError(IllegalStateException("'audioTrack' must not be null."))
                return
            }

            val inputStream = stream
            if (inputStream == null) {
                dispatchError(IllegalStateException("'inputStream' must not be null."))
                return
            }

            if (audioTrack.state != AudioTrack.STATE_INITIALIZED) {
                dispatchError(IllegalStateException("audioTrack.state != AudioTrack.STATE_INITIALIZED"))
                return
            }

            val state = stateRef.get()
            when (state) {
                NONE, LOADING -> {
                    dispatchError(IllegalStateException("state: $state"))
                    return
                }

                PLAYING -> {
                    removeMessages(MSG_WRITE_AUDIO_BUFFERS)
                    sendEmptyMessage(MSG_WRITE_AUDIO_BUFFERS)
                }

                COMPLETED, PAUSED, STOPPED -> {
                    audioTrack.flush()
                    framesWritten.set(0L)
                    timestampBase.set(0L)
                }
            }

            timestamp.resetTimestamp()

            val duration = duration
            val positionMs = positionMillis.coerceIn(0, duration)
            pendingSeek.set(positionMs)

            val positionFrames = round(pcmInfo.sampleRate * positionMs / 1_000.0).toLong()
            inputStream.seekTo(positionFrames)

            notifyPosition(positionMs)

            // Seeking to the very end while playing completes playback at once. Otherwise a
            // COMPLETED player becomes PAUSED, so that play, which rejects COMPLETED, can start
            // again.
            if (positionMs == duration && stateRef.get() == PLAYING) {
                removeMessages(MSG_WRITE_AUDIO_BUFFERS)
                audioTrack.stop()
                if (audioFocus.abandonFocus() == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    LogReporter.log("[handleSeekMessage] failed to call abandonAudioFocusRequest()")
                }

                stateRef.getAndSet(COMPLETED).let { prevState ->
                    if (prevState !== COMPLETED) {
                        notifyState(prevState, COMPLETED)
                    }
                }
            } else if (stateRef.compareAndSet(COMPLETED, PAUSED)) {
                notifyState(COMPLETED, PAUSED)
            }
        }

        /**
         * Frees the stream and track, drops the config and resets every position field. The state
         * change to NONE is sent before the listeners are cleared, so they still receive it.
         */
        private fun handleReleaseMessage() {
            val abandonResult = audioFocus.abandonFocus()
            if (abandonResult == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                LogReporter.log("[handleReleaseMessage] failed to call abandonAudioFocusRequest()")
            }

            stream?.close()
            stream = null

            val audioTrack = audioTrack
            if (audioTrack != null && audioTrack.state == AudioTrack.STATE_INITIALIZED) {
                audioTrack.release()
            }

            audioBuffer?.clear()
            config = null
            audioSessionId = 0

            timestamp.resetTimestamp()
            pendingSeek.set(-1L)
            positionBase.set(0L)
            framesWritten.set(0L)
            timestampBase.set(0L)

            val state = stateRef.getAndSet(NONE)
            if (state != NONE) {
                notifyState(state, NONE)
            }

            clearListeners()
        }

        /**
         * The low half is masked to undo sign extension. Example: 3000000000 ms travels as lo =
         * -1294967296, and the mask restores 3000000000.
         */
        private fun packPosition(hi: Int, lo: Int) = (hi.toLong() shl 32) or (lo.toLong() and 0xFFFFFFFFL)
    }

    /**
     * The listener set ignores duplicates, and adding or removing listeners during a notification
     * does not disturb the iteration already in progress.
     */
    override fun addListener(listener: PlayerListener) {
        listeners.add(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    override fun removeListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    override val state: PlaybackState2
        get() = stateRef.get()

    /**
     * Reports 0 until a config with a project is loaded.
     */
    override val duration: Long
        get() = config?.project?.durationMillis ?: 0L

    /**
     * Computed on the caller's thread from the shared atomics and the track.
     */
    override val currentPosition: Long
        get() = computePosition()

    /**
     * Only the latest queued config is kept; earlier unprocessed loads are dropped.
     */
    fun load(config: SoriPlayerConfig) {
        if (!handlerThread.isAlive) {
            dispatchError(IllegalThreadStateException("${handlerThread.name} is not alive."))
            return
        }

        handler.removeMessages(MSG_UPDATE_CONFIG)
        handler.sendMessage(handler.obtainMessage(MSG_UPDATE_CONFIG, config))
    }

    /**
     * Repeated calls each queue a play message. Once the state is PLAYING, the extra ones are only
     * logged.
     */
    override fun play() {
        if (!handlerThread.isAlive) {
            dispatchError(IllegalThreadStateException("${handlerThread.name} is not alive."))
            return
        }

        handler.sendEmptyMessage(MSG_PLAY)
    }

    override fun pause() {
        if (!handlerThread.isAlive) {
            dispatchError(IllegalThreadStateException("${handlerThread.name} is not alive."))
            return
        }

        // Queued writes are dropped at once, so none runs between this call and the pause.
        handler.removeMessages(MSG_WRITE_AUDIO_BUFFERS)
        handler.sendEmptyMessage(MSG_PAUSE)
    }

    /**
     * 재생을 중단한다.
     */
    fun requestStop() {
        // Also called from the write loop on read or write errors, so a stop message can be queued
        // from the handler thread itself.
        if (!handlerThread.isAlive) {
            dispatchError(IllegalThreadStateException("${handlerThread.name} is not alive."))
            return
        }

        handler.removeMessages(MSG_WRITE_AUDIO_BUFFERS)
        handler.sendEmptyMessage(MSG_STOP)
    }

    override fun seekTo(positionMillis: Long) {
        // Splits the value into its high and low 32 bits, the reverse of packPosition.
        fun unpackPosition(value: Long): Pair<Int, Int> {
            val hi = (value shr 32).toInt()
            val lo = value.toInt()
            return Pair(hi, lo)
        }

        if (!handlerThread.isAlive) {
            dispatchError(IllegalThreadStateException("${handlerThread.name} is not alive."))
            return
        }

        // Targets are rounded to the nearest 10 ms. Example: 1234 gives 1230, and 1235 gives 124 *
        // 10 = 1240.
        val unit = 10 // ms
        val changed = (positionMillis / unit.toDouble()).roundToLong() * unit

        handler.removeMessages(MSG_WRITE_AUDIO_BUFFERS)
        handler.removeMessages(MSG_SEEK)
        // Set before the message is posted, so currentPosition reports the target at once. Earlier
        // queued seeks were removed above, so only the latest one is applied; the handler clamps
        // again against the duration at that time.
        pendingSeek.set(changed.coerceIn(0, duration))
        val packedPair = unpackPosition(changed)
        handler.sendMessage(handler.obtainMessage(MSG_SEEK, packedPair.first, packedPair.second))
    }

    override fun close() {
        if (!handlerThread.isAlive) {
            LogReporter.log("${handlerThread.name} is not alive. already closed.")
            return
        }

        // Every queued message is discarded, and only the release is posted. quitSafely lets that
        // already-due message run before the looper exits, and afterwards every public call sees a
        // dead thread.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(MSG_RELEASE)
        handlerThread.quitSafely()
    }

    /**
     * Printing stateRef shows the current state value.
     */
    override fun toString(): String = "SoriStreamPlayer@${Integer.toHexString(hashCode())}(" +
        "audioSessionId=$audioSessionId, " +
        "state=$stateRef, " +
        "config=$config, " +
        "minBufferSize=" + minBufferSize + "B, " +
        "readBufferSize=" + readBufferSize + "B, " +
        "frameSize=" + framesPerBuffer + ", " +
        "bytesPerFrame=" + bytesPerFrame + "B)"
}
