package aac.recorder

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioRecordingConfiguration
import android.media.AudioRouting
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.naver.sorirecorder.AudioDeviceInfoCompat
import com.naver.sorirecorder.AudioRecordException
import com.naver.sorirecorder.PcmRecorderConfig
import com.naver.sorirecorder.StartRecordingException
import com.naver.sorirecorder.UninitializedException
import java.io.Closeable
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Record audio data using [AudioRecord].
 * You can get captured audio data as PCM [ByteBuffer] through [PcmRecorderListener].
 *
 * User should construct with [PcmRecorderConfig] parameters, and then call [start] and [stop] methods.
 * If you don't need this object anymore, please call [close].
 *
 * Errors are not thrown to the caller; they are reported through [PcmRecorderListener.onError].
 *
 * @property config [PcmRecorderConfig] to initialize [AudioRecord].
 */
class PcmRecorder(private val config: PcmRecorderConfig) : Closeable {

    /**
     * Listener for [PcmRecorder].
     *
     * Most methods are called on the recorder's [Handler] thread;
     * [onSilencedChanged] is called on a shared single threaded executor.
     */
    interface PcmRecorderListener {

        /**
         * Called when the recorder state is changed.
         *
         * @param oldState The state before the change.
         * @param newState The state after the change.
         */
        fun onStateChanged(oldState: RecorderState, newState: RecorderState)

        /**
         * Called when input audio data is read from [AudioRecord].
         *
         * @param buffer A [ByteBuffer] contains audio data.
         * @param readBytes Number of bytes read. Not the capacity of buffer.
         */
        fun onBufferRead(buffer: ByteBuffer, readBytes: Int)

        /**
         * Called if an error occurs.
         *
         * @param throwable What's wrong.
         */
        fun onError(throwable: Throwable)

        /**
         * Called whenever the audio routing changes.
         */
        fun onRoutingChanged(info: AudioDeviceInfoCompat)

        /**
         * Called when the client's silenced state of the recording changes.
         */
        fun onSilencedChanged(silenced: Boolean)
    }

    /**
     * @property NONE The initial state.
     * @property IDLE [AudioRecord] is initialized successfully.
     * @property STARTED [AudioRecord] is capturing audio data.
     * @property MUTED [AudioRecord] keeps capturing, but the delivered audio data is zeroed.
     * @property STOPPED [AudioRecord] stops recording.
     * @property RELEASED [AudioRecord] releases recording resources.
     * @property ERROR State if any error occurs.
     */
    enum class RecorderState {
        NONE, IDLE, STARTED, MUTED, STOPPED, RELEASED, ERROR
    }

    companion object {
        /**
         * The counter gives each instance's handler thread a distinct name within the process.
         */
        private val instanceCounter = AtomicInteger(0)

        private fun threadName(): String {
            return "PcmRecorder-HandlerThread-${instanceCounter.getAndIncrement()}"
        }

        /**
         * One executor thread serves the silenced callbacks of every recorder instance.
         */
        private val executor by lazy { Executors.newSingleThreadExecutor() }

        /**
         * Get a single threaded executor for recording.
         */
        private fun sharedExecutor(): ExecutorService {
            return executor
        }

        @JvmStatic
        fun create(config: PcmRecorderConfig) = PcmRecorder(config)
    }

    // Process recording in a Handler thread.
    private val handlerThread = HandlerThread(threadName()).apply { start() }
    private val handler = RecordingHandler(handlerThread.looper)

    private var listener: PcmRecorderListener? = null
    private val lock = Any()

    init {
        // Initialization runs asynchronously on the handler thread. A listener set after
        // construction may miss the NONE to IDLE change or an initialization error.
        handler.sendEmptyMessage(Message.Command.INITIALIZE)
    }

    /**
     * Audio data listener.
     */
    fun setListener(listener: PcmRecorderListener?) = synchronized(lock) {
        this.listener = listener
    }

    /**
     * Begin capturing audio data.
     *
     * Reports through [PcmRecorderListener.onError]:
     * * [InvalidTransitionException] when the current state is [RecorderState.NONE],
     *   [RecorderState.RELEASED] or [RecorderState.ERROR].
     * * [StartRecordingException] when [AudioRecord] fails to start recording.
     */
    fun start() {
        // Once close() has quit the thread, isAlive turns false, and commands are silently
        // ignored.
        if (!handlerThread.isAlive) return
        handler.sendEmptyMessage(Message.Command.START_RECORDING)
    }

    /**
     * Stop capturing audio data.
     * Does nothing unless the current state is [RecorderState.STARTED] or [RecorderState.MUTED].
     */
    fun stop() {
        if (!handlerThread.isAlive) return
        handler.sendEmptyMessage(Message.Command.STOP_RECORDING)
    }

    /**
     * Request to release the native [AudioRecord] and free up resources.
     */
    override fun close() {
        // Pending commands, including the self-reposting READ_BUFFER loop, are dropped first so
        // that RELEASE_RESOURCES runs next. quitSafely still lets that already-queued message run
        // before the looper stops.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(Message.Command.RELEASE_RESOURCES)
        handlerThread.quitSafely()
    }

    /**
     * Mute the captured audio data until [start] is called again.
     *
     * Reports [InvalidTransitionException] through [PcmRecorderListener.onError]
     * when the current state is in the following:
     *
     * * [RecorderState.NONE]
     * * [RecorderState.IDLE]
     * * [RecorderState.STOPPED]
     */
    fun mute() {
        if (!handlerThread.isAlive) return
        handler.sendEmptyMessage(Message.Command.MUTE_MICROPHONE)
    }

    /**
     * Commander of [RecorderState].
     *
     * @property INITIALIZE Create a new [AudioRecord] instance.
     * @property START_RECORDING Request to begin capturing audio data.
     * @property STOP_RECORDING Request to end audio recording.
     * @property RELEASE_RESOURCES Request to free the resources of native [AudioRecord].
     * @property READ_BUFFER Request to read audio buffer.
     * @property MUTE_MICROPHONE Request to mute the captured audio data.
     */
    private object Message {
        object Command {
            const val INITIALIZE = 1
            const val START_RECORDING = 2
            const val READ_BUFFER = 3
            const val STOP_RECORDING = 4
            const val MUTE_MICROPHONE = 5
            const val RELEASE_RESOURCES = 6
        }
    }

    /**
     * state and audioRecord are touched only on this handler thread, so they need no
     * synchronization.
     */
    inner class RecordingHandler(looper: Looper) : Handler(looper) {

        private lateinit var audioRecord: AudioRecord
        private lateinit var buffer: ByteBuffer
        private var state: RecorderState = RecorderState.NONE
        private val silenced = AtomicBoolean(false)
        private var listenersRegistered = false

        /**
         * Create a new [AudioRecord] instance.
         */
        private fun initialize() {
            // Initialization runs once, only from NONE, and is never retried.
            if (state != RecorderState.NONE) return
            buffer = ByteBuffer.allocateDirect(config.readBufferSize)

            val audioFormat = AudioFormat.Builder()
                .setEncoding(config.audioFormat)
                .setSampleRate(config.sampleRateInHz)
                .setChannelMask(config.channelConfig)
                .build()

            audioRecord = AudioRecord.Builder()
                .setAudioSource(config.audioSource)
                .setAudioFormat(audioFormat)
                .setBufferSizeInBytes(config.bufferSize)
                .build()

            // This exception, like any thrown by build(), ends in ERROR through handleMessage.
            if (audioRecord.state == AudioRecord.STATE_UNINITIALIZED) {
                throw UninitializedException("AudioRecord is not successfully initialized.")
            }
            updateState(RecorderState.IDLE)
        }

        private fun updateState(newState: RecorderState) {
            val oldState = state
            state = newState
            // The listener is fetched under the lock but invoked outside it. Callbacks never hold
            // the lock, and a new listener applies from the next callback.
            synchronized(lock) { listener }?.onStateChanged(oldState, newState)
        }

        /**
         * Read data into the [buffer].
         */
        private fun readBuffer() {
            if (state != RecorderState.STARTED && state != RecorderState.MUTED) return

            buffer.clear()

            val readBytes = audioRecord.read(buffer, config.readBufferSize)

            // A negative result is an error code, not a length. Throwing it moves the recorder to
            // ERROR in handleMessage.
            if (readBytes < 0) {
                throw AudioRecordException(readBytes)
            }

            // Sends an empty message to read new buffer for loop back.
            if (!hasMessages(Message.Command.READ_BUFFER)) {
                sendEmptyMessage(Message.Command.READ_BUFFER)
            }

            synchronized(lock) { listener }?.apply {
                // Sets all buffers to zero when muted.
                if (state == RecorderState.MUTED) {
                    // Absolute puts leave position and limit untouched. Only the bytes that were
                    // read are zeroed.
                    for (idx in 0 until readBytes) {
                        buffer.put(idx, 0)
                    }
                }
                // The read-only view shares this one reused buffer. Its contents are valid only
                // during the callback, because the next read on this thread overwrites them.
                onBufferRead(buffer.asReadOnlyBuffer(), readBytes)
            }
        }

        private val routingListener by lazy {
            object : AudioRouting.OnRoutingChangedListener {
                override fun onRoutingChanged(routing: AudioRouting) {
                    synchronized(lock) { listener }?.onRoutingChanged(AudioDeviceInfoCompat(routing.routedDevice))
                }
            }
        }

        private val recordingCallback by lazy {
            // Below Q the lazy value throws if it is touched. Every access is behind an SDK_INT >=
            // Q check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) throw UnsupportedOperationException()
            object : AudioManager.AudioRecordingCallback() {
                override fun onRecordingConfigChanged(configs: List<AudioRecordingConfiguration>?) {
                    // Only the first configuration is examined. A null or empty list leaves the
                    // silenced flag unchanged.
                    val isSilencedNow = configs?.firstOrNull()?.isClientSilenced ?: return
                    // getAndSet reports only real changes. It is atomic because this runs on the
                    // executor thread. The flag starts false, so an initial "not silenced" is
                    // never reported.
                    if (silenced.getAndSet(isSilencedNow) != isSilencedNow) synchronized(lock) { listener }?.onSilencedChanged(isSilencedNow)
                }
            }
        }

        /**
         * Start recording audio data.
         */
        private fun startRecording() {
            when (state) {
                RecorderState.NONE, RecorderState.RELEASED, RecorderState.ERROR -> {
                    throw InvalidTransitionException(state, RecorderState.STARTED)
                }
                // Already recording, so only the read loop is re-ensured.
                RecorderState.STARTED -> {
                    if (!hasMessages(Message.Command.READ_BUFFER)) {
                        sendEmptyMessage(Message.Command.READ_BUFFER)
                    }
                    return
                }
                // Listeners are registered only when leaving IDLE or STOPPED. stopRecording() or
                // the release removes them, so each registration has exactly one removal.
                RecorderState.IDLE, RecorderState.STOPPED -> {
                    val sdkInt = Build.VERSION.SDK_INT
                    // Routing callbacks arrive on this handler's thread.
                    audioRecord.addOnRoutingChangedListener(routingListener, this)
                    // Silenced-state callbacks arrive on the shared executor's thread, not on this
                    // handler.
                    if (sdkInt >= Build.VERSION_CODES.Q) audioRecord.registerAudioRecordingCallback(sharedExecutor(), recordingCallback)
                    listenersRegistered = true
                }
                // MUTED falls through without registering listeners again, since they are still
                // registered. Reaching STARTED below is what unmutes.
                RecorderState.MUTED -> {}
            }
            // A second recordingState check follows because startRecording() can leave the record
            // stopped instead of throwing, for example when another client holds the mic.
            if (audioRecord.recordingState == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.startRecording()
            }
            if (audioRecord.recordingState == AudioRecord.RECORDSTATE_STOPPED) {
                throw StartRecordingException("Failed to start recording. Another app may be using the mic.")
            }
            if (!hasMessages(Message.Command.READ_BUFFER)) {
                sendEmptyMessage(Message.Command.READ_BUFFER)
            }
            updateState(RecorderState.STARTED)
        }

        private fun stopRecording() {
            // This is a no-op unless recording, so repeated stop() calls are harmless.
            if (state != RecorderState.STARTED && state != RecorderState.MUTED) return
            audioRecord.stop()
            val sdkInt = Build.VERSION.SDK_INT
            audioRecord.removeOnRoutingChangedListener(routingListener)
            if (sdkInt >= Build.VERSION_CODES.Q) audioRecord.unregisterAudioRecordingCallback(recordingCallback)
            listenersRegistered = false
            updateState(RecorderState.STOPPED)
        }

        override fun handleMessage(msg: android.os.Message) {
            try {
                when (msg.what) {
                    Message.Command.INITIALIZE -> initialize()
                    Message.Command.START_RECORDING -> startRecording()
                    Message.Command.READ_BUFFER -> readBuffer()
                    Message.Command.STOP_RECORDING -> stopRecording()
                    Message.Command.MUTE_MICROPHONE -> {
                        when (state) {
                            // Muting is accepted only while recording. MUTED stays MUTED, and
                            // RELEASED or ERROR are ignored without an error.
                            RecorderState.NONE, RecorderState.IDLE, RecorderState.STOPPED -> {
                                throw InvalidTransitionException(state, RecorderState.MUTED)
                            }
                            RecorderState.STARTED -> {
                                updateState(RecorderState.MUTED)
                            }
                            else -> {}
                        }
                    }
                    Message.Command.RELEASE_RESOURCES -> {
                        // No state check is made here, so release is attempted from any state,
                        // including ERROR.
                        if (listenersRegistered) {
                            audioRecord.removeOnRoutingChangedListener(routingListener)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) audioRecord.unregisterAudioRecordingCallback(recordingCallback)
                            listenersRegistered = false
                        }
                        audioRecord.release()
                        updateState(RecorderState.RELEASED)
                    }
                }
            } catch (t: Throwable) {
                // Every failure lands here. From ERROR, start() and initialize() no longer
                // proceed, so the recorder is unusable except for close().
                updateState(RecorderState.ERROR)
                synchronized(lock) { listener }?.onError(t)
            }
        }
    }

    /**
     * Thrown if a wrong transition in the [RecorderState] is requested.
     *
     * @param oldState The unchanged old state.
     * @param newState The requested new state.
     */
    class InvalidTransitionException(oldState: RecorderState, newState: RecorderState)
        : IllegalStateException(createExceptionMessage(oldState, newState)) {
        companion object {
            private fun createExceptionMessage(oldState: RecorderState, newState: RecorderState): String {
                return "Cannot request a transition from 'State.${oldState}' to 'State.${newState}'"
            }
        }
    }
}
