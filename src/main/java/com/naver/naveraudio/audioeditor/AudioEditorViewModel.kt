/*
 * Runs one audio editing session: an undo history of the project, a stream player loaded with that
 * project, and a renderer that writes the project to an AAC file. Edits go through historyManager,
 * and its listener posts each new project and change event to LiveData. currentProject first
 * replays the initial project and then those updates. Player callbacks become one-shot Event
 * values for state, config and errors, and audio focus changes pause or resume playback. onCleared
 * closes the renderer and the player session.
 */
package com.naver.naveraudio.audioeditor

import android.app.Application
import android.media.AudioManager.AUDIOFOCUS_GAIN
import android.media.AudioManager.AUDIOFOCUS_LOSS
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import app.download3.DownloadType
import app.download4.BgmDownloadEvent
import app.ui.Event2 as Event
import app.ui.closeSession
import app.player2.AudioFocusController
import app.player2.Player2 as Player
import app.player2.Player2.PlaybackState2 as PlaybackState
import app.player2.StreamPlayer
import com.naver.sorieditor.edit.SoriProjectEditor
import com.naver.sorieditor.model.AudioFormat2
import com.naver.sorieditor.model.Bitrate
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.player.SoriPlayerConfig
import editor.history.UndoableHistory
import oh.History
import playback.log.Logger2 as LogReporter
import sori.stream.MediaStream
import stream.OutputStreamConfig as RenderTarget
import sori.timeline.TimelineProjectEditor
import ui.Provider
import render.RenderCallback
import render.RenderExecutor
import sori.stream.FFmpegOutputStreamFactory
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The LiveData fields are declared above init because property initializers run in order, and the
 * listeners registered in init post into them.
 */
class AudioEditorViewModel(app: Application, initialProject: SoriProject) : AndroidViewModel(app), Provider {

    private val project: SoriProject = initialProject
    /**
     * The history listener added in init turns every change made here into updates of
     * projectLiveData and historyChangeLiveData.
     */
    internal val historyManager = TimelineProjectEditor.create(initialProject)

    /**
     * Resolved through delegate.get on first use, which is when exporter is first built.
     */
    private val engine: MediaStream.MediaStreamFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        delegate.get(MediaStream.MediaStreamFactory::class, null, null)
    }
    private val exporter: RenderExecutor by lazy { RenderExecutor.create(engine, FFmpegOutputStreamFactory.create()) }
    /**
     * init touches player, so it is resolved during construction rather than on later demand.
     */
    val player: StreamPlayer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        delegate.get(StreamPlayer::class, null, null)
    }

    private val projectLiveData = MutableLiveData<SoriProject>()
    /**
     * Emits the initial project when first observed, then follows projectLiveData. projectLiveData
     * stays empty until the history first changes, so observers keep the initial project until
     * then.
     */
    private val currentProjectLiveData = liveData {
        emit(project)
        emitSource(projectLiveData)
    }
    private val playerConfigLiveData = MutableLiveData<Event<SoriPlayerConfig>>()
    private val playerStateLiveData = MutableLiveData<Event<Pair<PlaybackState, PlaybackState>>>()
    private val errorLiveData = MutableLiveData<Event<Throwable>>()
    private val historyChangeLiveData = MutableLiveData<Event<HistoryChangeEvent>>()
    private val messageLiveData = MutableLiveData<Event<String>>()
    private val addBgmEventLiveData = MutableLiveData<Event<AddBgmEvent>>()
    private val savedProjectLiveData = MutableLiveData<Event<SoriProject>>()

    init {
        historyManager.history.addListener(HistoryListener())
        player.addListener(object : Player.PlayerListener {
            override fun onFocusChanged(focusChange: Int) {
                LogReporter.e("[SoriStreamPlayer::onAudioFocusChange] ${AudioFocusController.toAudioFocusText(focusChange)}")
                // Focus changes other than gain, loss and transient loss, such as ducking, leave
                // playback unchanged.
                when (focusChange) {
                    AUDIOFOCUS_LOSS,
                    AUDIOFOCUS_LOSS_TRANSIENT -> player.pause()
                    AUDIOFOCUS_GAIN -> player.play()
                }
            }

            override fun onSeek(position: Long) {
                LogReporter.e("[SoriStreamPlayer::onSeekPositionChanged] $position")
            }

            override fun onStateChanged(oldState: PlaybackState, newState: PlaybackState) {
                LogReporter.e("[SoriStreamPlayer::onStateChanged] $oldState -> $newState")
                // The old and new states are sent as a pair, so observers can react to transitions
                // as well as to the new state.
                playerStateLiveData.postValue(Event(oldState to newState))
            }

            override fun onConfigChanged(config: SoriPlayerConfig?, newConfig: SoriPlayerConfig) {
                LogReporter.e("[SoriStreamPlayer::onConfigChanged] $config -> $newConfig")
                playerConfigLiveData.postValue(Event(newConfig))
            }

            override fun onError(t: Throwable) {
                LogReporter.d(t, "[SoriStreamPlayer::onError]")
                errorLiveData.postValue(Event(t))
            }
        })
        // The player starts with the initial project in stereo; later edits are not sent to the
        // player in this class.
        player.load(
            SoriPlayerConfig(
                project = initialProject,
                pcmInfo = SoriPcmInfo(channel = SoriPcmInfo.Channel.STEREO)
            )
        )
    }

    val currentProject: LiveData<SoriProject> get() = currentProjectLiveData

    val addBgmEvent: LiveData<Event<AddBgmEvent>> get() = addBgmEventLiveData

    /**
     * Unlike the other streams, this one is exposed as mutable so code outside can post a saved
     * project.
     */
    val savedProject: MutableLiveData<Event<SoriProject>> get() = savedProjectLiveData

    val historyChangeEvent: LiveData<Event<HistoryChangeEvent>> get() = historyChangeLiveData

    val playerConfig: LiveData<Event<SoriPlayerConfig>> get() = playerConfigLiveData

    val playerState: LiveData<Event<Pair<PlaybackState, PlaybackState>>> get() = playerStateLiveData

    val error: LiveData<Event<Throwable>> get() = errorLiveData

    val message: LiveData<Event<String>> get() = messageLiveData

    fun addBgm(bgm: BgmDownloadEvent) {
        val file = File(bgm.path)
        addBgmEventLiveData.postValue(Event(AddBgmEvent(bgm.type, file.name, Uri.fromFile(file))))
    }

    /**
     * Reading exporter here builds it if it was never used before close() is called.
     */
    override fun onCleared() {
        exporter.close()
        player.closeSession()
        super.onCleared()
    }

    /**
     * By default this renders the newest project posted by the history, or the initial project if
     * no edit has happened yet.
     */
    suspend fun renderProjectAsFile(exportDir: File, project: SoriProject = projectLiveData.value ?: this.project): File {
        // The millisecond timestamp gives a name made of eight date digits, a dash, then hours,
        // minutes, seconds and milliseconds, so renders started in different milliseconds do not
        // share a name.
        val fileName = SimpleDateFormat("yyyyMMdd-HHmmssSSS", Locale.KOREA).format(System.currentTimeMillis())
        val target = RenderTarget(
            outputDir = Uri.fromFile(exportDir),
            fileName = fileName,
            sampleRate = 48000,
            channel = SoriPcmInfo.Channel.STEREO,
            audioFormat = AudioFormat2.Aac(Bitrate.KBPS_96)
        )

        // The callback must fire once in total, because a continuation can be resumed only once.
        // suspendCoroutine does not react to cancellation, so the caller waits until the render
        // reports back.
        return suspendCoroutine { continuation ->
            exporter.execute(target, project, object : RenderCallback {
                override fun onFailure(t: Throwable) {
                    continuation.resumeWithException(t)
                }

                override fun onSuccess(path: String) {
                    continuation.resume(File(path))
                }
            })
        }
    }

    private inner class HistoryListener : UndoableHistory.HistoryListener<SoriProjectEditor.Action, SoriProject> {
        override fun onChanged(type: UndoableHistory.ChangeType, history: History<SoriProjectEditor.Action, SoriProject>) {
            // Both values are posted, so when several changes arrive before the main thread runs,
            // observers get only the latest of each.
            projectLiveData.postValue(history.data)
            historyChangeLiveData.postValue(
                Event(
                    HistoryChangeEvent(
                        type = type,
                        history = history
                    )
                )
            )
        }
    }

    data class HistoryChangeEvent(
        val type: UndoableHistory.ChangeType,
        val history: History<SoriProjectEditor.Action, SoriProject>
    )

    data class AddBgmEvent(
        val type: DownloadType,
        val name: String,
        val uri: Uri
    )

    companion object

    /**
     * Needed because the view model takes the initial project as a constructor argument, which the
     * default factory cannot supply.
     */
    class ViewModelFactory(private val app: Application, private val initialProject: SoriProject) : ViewModelProvider.AndroidViewModelFactory(app) {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return when {
                // The cast is unchecked, and any class that is not assignable from
                // AudioEditorViewModel fails with IllegalArgumentException.
                modelClass.isAssignableFrom(AudioEditorViewModel::class.java) -> AudioEditorViewModel(app, initialProject) as T
                else -> throw IllegalArgumentException("Unknown class: ${modelClass.name}")
            }
        }
    }
}
