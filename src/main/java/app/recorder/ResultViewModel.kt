/*
 * Plays back a recorded audio file with MediaPlayer and exposes its duration, position and playing
 * state as LiveData, with mm:ss text versions. On creation it prepares the player synchronously
 * and copies the source file to DEST.m4a in the app's podcasts directory, and edit, publish and
 * save all act on that copy. Edit and publish first store the copy as a two-track project and
 * export it, then emit an event on the events subject; save emits at once. While playing, a 50 ms
 * interval timer polls the player position. Every action pauses playback first, and onCleared
 * releases the player and the timer.
 */
package app.recorder

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.naver.naveraudio.MainApplication
import com.naver.sorieditor.model.SoriTrack
import com.naver.sorieditor.waveform.PeakWaveformLoader
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import playback.log.Logger2
import app.util2.TimeFormatter
import app.util2.EventTracker as UsageLogger
import app.ui.addAudioSegment
import app.ui.createProject
import app.ui.exportProject
import project.storage.ProjectRepository
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ResultViewModel(private val channelNo: Int, private val srcPath: String) : ViewModel() {
    private val player = MediaPlayer()

    private val duration = MutableLiveData(0)
    private val position = MutableLiveData(0)
    private val playing = MutableLiveData(false)

    val durationLiveData: MutableLiveData<Int>
        get() = duration
    val durationTextLiveData: LiveData<String> = duration.map { formatTime(it) }
    val positionLiveData: MutableLiveData<Int>
        get() = position
    val positionTextLiveData: LiveData<String> = position.map { formatTime(it) }
    val playingLiveData: MutableLiveData<Boolean>
        get() = playing

    /**
     * Assigned in init to the path of the copied file; each click handler checks it for null
     * before use.
     */
    var destPath: String?

    val onSeek: (Int) -> Unit = { ms ->
        player.pause()
        player.seekTo(ms)
    }

    /**
     * onSeek paused the player without clearing playing, so this restarts playback only if the
     * state still says it was playing.
     */
    val onSeekComplete: (Int) -> Unit = {
        if (playing.value == true) player.start()
    }

    // mm:ss
    private fun formatTime(ms: Int): String {
        // Example: 125000 ms gives 125 s, formatted as 02:05; the fraction of a second is dropped.
        val seconds = ms / 1000
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
    }

    // Set once the recording has been stored as a project
    private val isSaving = AtomicBoolean(false)
    // Set while a save is running
    private val saveInProgress = AtomicBoolean(false)
    /**
     * Position poll started by startPlayback; it is disposed on pause, on completion, on restart
     * and in onCleared.
     */
    private var progressTimer: Disposable? = null

    /**
     * Used by saveRecordProject to add the audio segment, create the project and export it.
     */
    private val waveformLoader = ProjectRepository(MainApplication.getInstance(), PeakWaveformLoader())

    /**
     * A PublishSubject does not replay, so an observer that subscribes after an onNext misses that
     * event.
     */
    val events = PublishSubject.create<ResultEvent>()

    init {
        // prepare is called synchronously at the end of init, so the prepared listener's duration
        // and position are posted during construction.
        player.setDataSource(srcPath)
        player.setOnPreparedListener {
            duration.postValue(player.duration)
            position.postValue(player.currentPosition)
        }
        // On completion the poll stops, and position is pinned to the full duration so the
        // displayed time shows the end.
        player.setOnCompletionListener {
            progressTimer?.dispose()
            playing.postValue(false)
            position.postValue(player.duration)
        }
        player.prepare()

        // copyTo with overwrite true replaces any earlier DEST.m4a, so every instance writes to
        // the same destination file.
        destPath = File(srcPath).copyTo(File("${getRecordingDirectory(MainApplication.getInstance())}DEST.m4a"), true).path
    }

    private fun getRecordingDirectory(ctx: Context): String {
        val musicDir = ctx.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)
        // A trailing separator is added so a file name can be appended directly, as init does.
        return "${musicDir}${File.separator}"
    }

    private fun pausePlayback() {
        progressTimer?.dispose()
        // The timer is disposed in every case, but the player is paused only when the state says
        // it is playing.
        if (playing.value == true) {
            player.pause()
            playing.postValue(false)
        }
    }

    private fun startPlayback() {
        progressTimer?.dispose()
        player.start()
        playing.postValue(true)
        // Emits at once and then every 50 ms off the main thread, which is why postValue is used
        // rather than setValue.
        progressTimer = Observable.interval(0, 50, TimeUnit.MILLISECONDS).subscribe {
            position.postValue(player.currentPosition)
        }
    }

    fun onEditClick(view: View) {
        UsageLogger.trackEvent("voice_editor_record", "recording", "edit")

        // Without a destination path the click only logs and returns, so no event is emitted.
        val dest = destPath ?: run {
            Logger2.d("destPath must not be null!!")
            return
        }

        pausePlayback()

        val title = TimeFormatter.formatProjectTitle(System.currentTimeMillis())
        // Once a project has been stored, later edit clicks emit at once; otherwise the event
        // fires only after both the save and the export succeed.
        when (isSaving.get()) {
            true -> events.onNext(ResultEvent.Record(dest))
            false -> saveRecordProject(title, File(dest)) { events.onNext(ResultEvent.Record(dest)) }
        }

    }

    fun onPlayClick(view: View) {
        if (playing.value == true) {
            pausePlayback()
        } else {
            UsageLogger.trackEvent("voice_editor_record", "recording", "play")

            startPlayback()
        }
    }

    fun onPublishClick(view: View) {
        UsageLogger.trackEvent("voice_editor_record", "recording", "publish")

        val dest = destPath ?: run {
            Logger2.d("destPath must not be null!!")
            return
        }

        pausePlayback()

        val title = TimeFormatter.formatProjectTitle(System.currentTimeMillis())
        when (isSaving.get()) {
            true -> events.onNext(ResultEvent.Publish(channelNo, dest))
            false -> saveRecordProject(title, File(dest)) { events.onNext(ResultEvent.Publish(channelNo, dest)) }
        }
    }

    fun onSaveClick() {
        UsageLogger.trackEvent("voice_editor_record", "recording", "save")

        val dest = destPath ?: run {
            Logger2.d("destPath must not be null!!")
            return
        }

        pausePlayback()
        events.onNext(ResultEvent.Save(dest))
    }

    fun saveRecordProject(title: String, recordFile: File, onSuccess: () -> Unit) {
        // A call made while another save runs returns at once and never calls its onSuccess.
        if (!saveInProgress.compareAndSet(false, true)) return
        viewModelScope.launch {
            runCatching {
                val audio = waveformLoader.addAudioSegment(Uri.fromFile(recordFile), recordFile.name, 0.0)
                // The first track holds the recording segment, and the second track is empty.
                val audioList = listOf(SoriTrack(true, listOf(audio), listOf()), SoriTrack(true, listOf(), listOf()))
                // The project length is taken from the segment's target time range.
                waveformLoader.createProject(title, audio.targetTimeRange.duration, audioList)
            }
                .onSuccess {
                    // Set as soon as the project exists, even if the export below fails, so later
                    // clicks skip saving and emit directly.
                    isSaving.set(true)
                    runCatching { waveformLoader.exportProject(it) }
                        .onSuccess { onSuccess() }
                        .onFailure { e -> Logger2.e(e) }
                }
                .onFailure { Logger2.e(it) }
            // Reached after success or failure, because runCatching catches the errors.
            saveInProgress.set(false)
        }
    }

    override fun onCleared() {
        // The player is stopped before it is released, and the poll is then disposed so no tick
        // reads a released player.
        player.stop()
        player.release()

        progressTimer?.dispose()

        super.onCleared()
    }
}
