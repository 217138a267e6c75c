/*
 * Records microphone audio to an AAC .m4a file with MediaRecorder and does all start, stop and
 * release work on one private HandlerThread. The public start, stop and close methods only post
 * messages. RecorderHandler handles them in order, moves the shared State through IDLE, RECORDING,
 * ERROR and RELEASED, and reports each change, amplitude sample, finished file and error to the
 * listener. MediaRecorder error and info callbacks are also turned into messages, so they are
 * handled in sequence with user requests. The listener field is the only value guarded by lock; it
 * is read under the lock and invoked outside it.
 */
package aac.recorder

import android.annotation.TargetApi
import android.content.Context
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.media.AudioRouting
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import androidx.annotation.IntRange
import com.naver.sorirecorder.AudioDeviceInfoCompat
import com.naver.sorirecorder.InvalidRecordingFileException
import com.naver.sorirecorder.MediaRecorderException
import java.io.Closeable
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * parentDir receives every output file; it is not created here, unlike in create.
 */
public class AacRecorder(
    private val config: AacRecorderConfig,
    private val parentDir: File
) : Closeable {
    private var listener: AacRecorderListener? = null
    /**
     * Started at construction, and its name carries a process-wide counter, e.g. the third
     * recorder's thread is AacRecorder-HandlerThread-2. Once it has quit, isAlive is false and
     * start, stop and close do nothing.
     */
    private val handlerThread = HandlerThread(createThreadName()).apply { start() }
    /**
     * Owns the MediaRecorder; every message below runs on handlerThread in the order it was
     * posted.
     */
    private val handler = RecorderHandler(handlerThread.looper)
    /**
     * Atomic because the public methods read it from caller threads, while updateState writes it
     * on the handler thread.
     */
    private val state = AtomicReference(State.IDLE)
    private val lock: Any = Any()
    /**
     * Passes what and extra as arg1 and arg2, so the error is handled on the handler thread in
     * order with queued start and stop messages.
     */
    private val errorListener = MediaRecorder.OnErrorListener { _, what, extra ->
        handler.sendMessage(handler.obtainMessage(MSG_ON_ERROR, what, extra))
    }
    /**
     * Same forwarding for info events; only the max-duration and max-filesize codes are acted on.
     */
    private val infoListener = MediaRecorder.OnInfoListener { _, what, extra ->
        handler.sendMessage(handler.obtainMessage(MSG_ON_INFO, what, extra))
    }

    /**
     * 녹음을 시작한다.
     *
     * `RELEASED` 상태에 호출된 경우 아무 행동도 하지 않는다.
     */
    public fun start() {
        // Only posts; the state is checked again on the handler thread because it may change
        // before the message runs.
        if (state.get() != State.RELEASED && handlerThread.isAlive) {
            handler.sendEmptyMessage(MSG_START)
        }
    }

    /**
     * 녹음을 중단한다.
     *
     * `RELEASED` 상태에 호출된 경우 아무 행동도 하지 않는다.
     */
    public fun stop() {
        if (state.get() != State.RELEASED && handlerThread.isAlive) {
            // On the handler thread, stopping while not recording is ignored unless the recorder
            // is already RELEASED.
            handler.sendEmptyMessage(MSG_STOP)
        }
    }

    /**
     * 녹음기에 설정된 [AacRecorderListener]를 설정한다.
     *
     * @param listener [AacRecorderListener]을 상속 받은 객체 또는 `null`.
     */
    public fun setListener(listener: AacRecorderListener?) {
        synchronized(lock) {
            this.listener = listener
        }
    }

    /**
     * 내부에서 사용되는 객체들을 해제한다.
     *
     * 이미 해제된 경우 아무 작업도 하지 않는다. 아직 처리되지 않은 작업은 취소된다.
     *
     * `RELEASED` 상태가 된 후에는 이 AacRecorder로 다시 작업을 수행할 수 없다.
     *
     * 즉, [start], [stop] 등의 함수를 호출해도 아무 행동을 하지 않는다.
     */
    override fun close() {
        if (state.get() != State.RELEASED && handlerThread.isAlive) {
            // Drops queued start and stop messages and any pending amplitude poll, so the close
            // message runs next.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessage(MSG_CLOSE_IMMEDIATELY)
            // quitSafely still delivers the already-due close message before the looper exits, so
            // the recorder is released on its own thread.
            handlerThread.quitSafely()
        }
    }

    private inner class RecorderHandler(looper: Looper) : Handler(looper) {
        /**
         * Output file of the current take; set in startRecording and cleared by releaseRecorder
         * once it has been reported.
         */
        private var file: File? = null
        /**
         * Created once and reused across takes: stopRecording resets it and closeImmediately
         * releases it.
         */
        private val recorder = MediaRecorder()
        /**
         * Last seen silenced flag; atomic because recordingCallback runs on the shared executor,
         * not on the handler thread.
         */
        private val silencedState = AtomicBoolean(false)
        private val recordingCallback by lazy {
            object : AudioManager.AudioRecordingCallback() {
                @TargetApi(Build.VERSION_CODES.Q)
                override fun onRecordingConfigChanged(configs: List<AudioRecordingConfiguration>?) {
                    // Only the first configuration is examined; a null or empty list is ignored.
                    val config = configs?.firstOrNull() ?: return
                    val oldValue = silencedState.getAndSet(config.isClientSilenced)
                    // getAndSet returns the previous flag, so the listener hears only real
                    // changes; a false-to-true switch fires once even if the same configuration is
                    // reported again.
                    if (oldValue != config.isClientSilenced) {
                        val listener = synchronized(lock) { this@AacRecorder.listener }
                        listener?.onClientSilencedChanged(config.isClientSilenced)
                    }
                }
            }
        }
        private val routingListener by lazy {
            // Registered with handler, so routing changes arrive on the handler thread.
            AudioRouting.OnRoutingChangedListener { audioRouting ->
                val listener = synchronized(lock) { this@AacRecorder.listener }
                listener?.onRoutingChanged(
                    AudioDeviceInfoCompat(
                        audioRouting.routedDevice
                    )
                )
            }
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_START -> startRecording()
                MSG_STOP -> stopRecording()
                MSG_CLOSE_IMMEDIATELY -> closeImmediately()
                MSG_ON_ERROR -> notifyError(msg.arg1, msg.arg2)
                MSG_ON_INFO -> {
                    val code = msg.arg1
                    // Reaching either limit ends the take the same way a user stop does, so the
                    // file is finalized and reported.
                    if (code == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                        || code == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED
                    ) {
                        sendEmptyMessage(MSG_STOP)
                    }
                }
                MSG_AMPLITUDE -> {
                    // The poll re-posts itself only while RECORDING, so a stop, an error or a
                    // cleared queue ends the chain. With the default 10 ms interval that is about
                    // 100 reads per second.
                    if (state.get() == State.RECORDING) {
                        val listener = synchronized(lock) { this@AacRecorder.listener }
                        // maxAmplitude is the peak since the previous read; zero readings are not
                        // forwarded.
                        val amplitude = recorder.maxAmplitude
                        if (amplitude > 0 && listener != null) {
                            listener.onAmplitude(amplitude)
                        }
                        sendEmptyMessageDelayed(
                            MSG_AMPLITUDE,
                            config.amplitudeUpdateIntervalMillis
                        )
                    }
                }
            }
        }

        private fun updateState(newState: State) {
            // getAndSet gives the listener the exact previous value, e.g. RECORDING to IDLE on
            // stop.
            val oldState = state.getAndSet(newState)
            val listener = synchronized(lock) { this@AacRecorder.listener }
            listener?.onStateChanged(oldState, newState)
        }

        private fun startRecording() {
            val state = state.get()
            // A duplicate start while recording is ignored and not reported.
            if (state == State.RECORDING) {
                // 이미 녹음중이다.
                return
            }
            // ERROR and RELEASED cannot be left, so a start is reported as a
            // StateTransitionException and nothing else changes.
            if (state == State.RELEASED || state == State.ERROR) {
                return notifyError(StateTransitionException(state, State.RECORDING))
            }
            // MediaRecorder needs this order: source, then output format, then encoder settings
            // and output file, then prepare and start. Any exception skips the remaining steps.
            val result = runCatching {
                recorder.setOnErrorListener(errorListener)
                recorder.setOnInfoListener(infoListener)
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                recorder.setAudioChannels(config.channelCount)
                recorder.setAudioSamplingRate(config.sampleRate)
                recorder.setAudioEncodingBitRate(config.bitRate)
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                recorder.setMaxDuration(config.maxDurationMillis)
                // Named from the epoch milliseconds plus .m4a, and stored before start so
                // releaseRecorder can later report or delete it.
                val file = File(parentDir, "${System.currentTimeMillis()}.m4a")
                this@RecorderHandler.file = file
                recorder.setOutputFile(file)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    recorder.addOnRoutingChangedListener(routingListener, handler)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Recording-configuration callbacks run on the companion's single-thread
                    // executor, which all recorders share.
                    recorder.registerAudioRecordingCallback(executor, recordingCallback)
                }
                recorder.prepare()
                recorder.start()
            }
            val exception = result.exceptionOrNull()
            // The state becomes RECORDING only after start succeeded, and the first amplitude poll
            // is scheduled one interval later.
            if (exception == null) {
                updateState(State.RECORDING)
                sendEmptyMessageDelayed(MSG_AMPLITUDE, config.amplitudeUpdateIntervalMillis)
            } else {
                // A failed start leaves the recorder in ERROR; from there only close has an
                // effect.
                updateState(State.ERROR)
                notifyError(exception)
            }
        }

        private fun stopRecording() {
            val state = state.get()
            when {
                state == State.RECORDING -> {
                    // releaseRecorder stops the take and reports the file first. reset then
                    // returns MediaRecorder to its initial state so the next start can configure
                    // it again.
                    releaseRecorder()
                    recorder.reset()
                    updateState(State.IDLE)
                }
                // A stop in IDLE or ERROR does nothing; only RELEASED is reported.
                state == State.RELEASED -> {
                    notifyError(StateTransitionException(state, State.IDLE))
                }
            }
        }

        private fun closeImmediately() {
            val state = state.get()
            if (state != State.RELEASED) {
                // Stopping first finalizes and reports the current file before the recorder is
                // released.
                if (state == State.RECORDING) {
                    // 현재 녹음중이었다면 녹음을 중지한다.
                    releaseRecorder()
                }
                recorder.release()
                updateState(State.RELEASED)
            }
        }

        /**
         * Receives the what and extra codes as exception and position. Every state ends in ERROR;
         * a recording in progress is stopped first, so its file is still reported or deleted.
         */
        private fun notifyError(exception: Int, position: Int) {
            val state = state.get()
            if (state == State.RECORDING) {
                releaseRecorder()
            }
            updateState(State.ERROR)
            notifyError(MediaRecorderException(exception, position))
        }

        private fun notifyError(throwable: Throwable) {
            // The listener is copied under lock and called outside it, so the callback runs
            // without holding lock.
            val listener = synchronized(lock) { this@AacRecorder.listener }
            listener?.onError(throwable)
        }

        private fun releaseRecorder() {
            // 사전에 정의한 state를 지키지 않고 stop, release를 실행하면 IllegalStateException과 함께 크래시가 발생할 수 있다.
            // 크래시가 발생해선 안되므로 런타임 오류가 발생한 경우 에러를 전송하고 무시하도록 한다.
            val result = runCatching { recorder.stop() }
            // Both listeners are detached whether or not stop succeeded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                recorder.removeOnRoutingChangedListener(routingListener)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                recorder.unregisterAudioRecordingCallback(recordingCallback)
            }
            val file = file
            if (file != null) {
                // 파일이 존재하는 상태에서, recorder.stop 함수가 크래시를 발생시킨 경우 녹음 파일은 유효하지 않다.
                val exception = result.exceptionOrNull()
                if (exception != null) {
                    notifyError(InvalidRecordingFileException(file, exception))
                    file.delete()
                } else {
                    this@AacRecorder.notifyRecordingFinished(file)
                }
                // Cleared so a later release in the same take does not report the file a second
                // time.
                this@RecorderHandler.file = null
            }
        }
    }

    private fun notifyRecordingFinished(file: File) {
        // The return inside the inline synchronized block exits the whole function when no
        // listener is set.
        val listener = synchronized(lock) { listener ?: return }
        listener.onRecordingFinished(file)
    }

    /**
     * [AacRecorder] 내부 이벤트를 감지하기 위한 인터페이스
     *
     * [onAmplitude]는 [AacRecorderConfig.amplitudeUpdateIntervalMillis] 간격으로 호출된다.
     */
    public interface AacRecorderListener {
        public fun onRecordingFinished(file: File)
        /**
         * Values range from 0 to 32767; zero is never delivered.
         */
        public fun onAmplitude(@IntRange(from = 0, to = Short.MAX_VALUE.toLong()) amplitude: Int)
        public fun onStateChanged(oldState: State, newState: State)
        public fun onError(throwable: Throwable)
        public fun onClientSilencedChanged(isClientSilenced: Boolean)
        public fun onRoutingChanged(info: AudioDeviceInfoCompat)
    }

    public companion object {
        private const val MSG_START = 1
        private const val MSG_STOP = 2
        private const val MSG_ON_ERROR = 3
        private const val MSG_ON_INFO = 4
        private const val MSG_AMPLITUDE = 5
        private const val MSG_CLOSE_IMMEDIATELY = 6
        /**
         * Process-wide counter that gives each recorder's thread a distinct numeric suffix.
         */
        private val sessionCounter = AtomicInteger(0)
        /**
         * Created on first use, which happens only when a device at API 29 or higher registers
         * recordingCallback.
         */
        private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

        private fun createThreadName(): String {
            val sessionId = sessionCounter.getAndIncrement()
            return "AacRecorder-HandlerThread-$sessionId"
        }

        /**
         * [AacRecorder]를 생성하기 위한 유틸 함수.
         *
         * [context]에 해당하는 [Context]를 사용해 캐쉬 디렉토리를 가져와 [AacRecorder]의 출력 디렉토리를 설정한다.
         *
         * 출력 디렉토리는 [File.mkdirs]를 사용해 생성된다. 이 메서드는 블록킹이 발생할 수 있다.
         *
         * @param context [Context]
         * @param config [AacRecorder]에 전달한 [AacRecorderConfig].
         * @return [AacRecorder].
         */
        @JvmStatic
        public fun create(context: Context, config: AacRecorderConfig): AacRecorder {
            // Output goes to a subdirectory of the external cache directory, and mkdirs runs on
            // the calling thread.
            val outputDir = File(context.externalCacheDir, "sorirecorder").also { it.mkdirs() }
            return AacRecorder(config, outputDir)
        }
    }

    /**
     * [AacRecorder]의 상태.
     */
    public enum class State {
        /**
         * [AacRecorder]가 준비된 상태인 경우이다. 이 상태에서 [start]를 호출해 녹음을 시작할 수 있다.
         */
        IDLE,

        /**
         * [AacRecorder]가 녹음을 하고 있는 상태로, [stop]을 호출해 녹음을 종료할 수 있다.
         */
        RECORDING,

        /**
         * [close]로 내부 객체가 모두 해제된 상태이다. 이 객체로 녹음을 다시 시작할 수 없다.
         */
        RELEASED,
        /**
         * 내부 손상이 심해 복구가 불가능한 상태이다. 이 함수가 호출될 시 이 [AacRecorder]로 다시 복구할 수 없다.
         */
        ERROR
    }

    /**
     * The message names both states, e.g. Cannot request a transition from 'State.ERROR' to
     * 'State.RECORDING'.
     */
    public class StateTransitionException(oldState: State, newState: State) :
        IllegalStateException("Cannot request a transition from 'State.$oldState' to 'State.$newState'")
}
