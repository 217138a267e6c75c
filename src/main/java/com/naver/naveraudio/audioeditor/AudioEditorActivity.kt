/*
 * Runs an audio editing screen. On creation it loads a saved project by id, builds one from an
 * imported voice file, or creates an empty two-track project, then builds the view model factory
 * from it, attaches the editor view and starts observing view-model events. Until that coroutine
 * finishes, viewModelFactory is unset, so code that may run earlier checks isInitialized before
 * reading the view model. Picked audio reaches the timeline through insertFile and insertSegment,
 * which record each change on the view model's history manager. Saving and publishing both read
 * the view model's current project, and a successful save with a channel number returns that
 * number as the activity result and finishes.
 */
package com.naver.naveraudio.audioeditor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.FloatRange
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.arrayMapOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.tortalia.AudioSelectDialog
import app.dialog.OptionsBottomSheet
import com.airbnb.lottie.LottieAnimationView
import com.naver.naveraudio.R
import com.naver.naveraudio.audioeditor.publish.PublishAudioActivity
import com.naver.naveraudio.audioeditor.tutorial.TutorialActivity
import com.naver.naveraudio.publish.ClipPublishInfo
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.ui.main.MainActivity
import com.naver.sorieditor.edit.SoriProjectEditor
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import com.naver.sorieditor.model.SoriTrack
import com.naver.sorieditor.model.getOrNull
import com.naver.sorieditor.player.SoriPlayerConfig
import com.naver.sorieditor.project.SoriProjectDataSource
import common.Analytics
import app.util2.TimeFormatter
import app.util2.ToastUtils
import app.databinding.EditorLayoutBinding
import player2.AudioPlayerManager
import app.download3.DownloadType
import sori.timeline.ActionScope as ProjectActionMerger
import sori.timeline.TimelineProjectEditor as TimelineProjectEditorHolder
import com.naver.naveraudio.audioeditor.ui.component.commit
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import playback.log.Logger2 as AppLogger
import org.koin.android.ext.android.inject
import org.koin.core.context.stopKoin
import prefs.needsEditorMoveTutorial
import prefs.needsEditorPickTutorial
import prefs.needsTutorial
import project.storage.ProjectRepository
import app.di.start
import playback.log.Logger2
import app.player2.Player2
import app.theme.StatusBarStyler
import app.theme.ThemePresets
import app.theme.StatusBarUtils
import app.ext.hide
import app.ext.show as makeVisible
import app.projects.SavedProjectListDialog
import app.waveform.WaveformLoader

class AudioEditorActivity : AppCompatActivity() {

    companion object

    private lateinit var binding: EditorLayoutBinding

    /**
     * Serves only as the waveform loader passed to the editor view through getWaveformLoader. Like
     * the repository below, it is resolved lazily on first read.
     */
    private val saveUseCase: WaveformLoader by inject()
    private val projectRepository: ProjectRepository by inject()
    /**
     * Assigned once, inside the onCreate coroutine, after a project exists. The viewModel delegate
     * reads it on first access, so any earlier touch of viewModel throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: AudioEditorViewModel.ViewModelFactory
    private val viewModel: AudioEditorViewModel by viewModels { viewModelFactory }
    /**
     * Holds -1 when the intent has no channelNo extra. SaveResultCallback sets a result and
     * finishes only when the value differs from -1.
     */
    private val channelNo: Int by lazy {
        intent.getIntExtra(
            "channelNo",
            -1
        )
    }
    /**
     * Computed once when the activity is constructed, so every project this instance creates gets
     * the same title.
     */
    private val defaultProjectName: String = TimeFormatter.formatProjectTitle(System.currentTimeMillis())
    /**
     * Uses external cache storage when it is available and falls back to internal cache otherwise.
     * The mkdirs result is ignored, and mixed renders of picked projects are written here.
     */
    private val mixingDir: File by lazy {
        File(externalCacheDir ?: cacheDir, "mixing").apply(File::mkdirs)
    }

    /**
     * Runs at construction, before onCreate. The by inject() delegates resolve only on first read,
     * which happens after this call. onDestroy pairs it with stopKoin().
     */
    init {
        start()
    }

    /**
     * Wires up clicks synchronously in onCreate, before the project coroutine finishes. Undo and
     * redo only send analytics events here, and none of these handlers reads the view model.
     */
    private fun bindClickListeners() = binding.run {
        backButton.setOnClickListener { handleBack() }
        completeButton.setOnClickListener { showPublishDialog() }
        closeButton.setOnClickListener { TutorialActivity.start(this@AudioEditorActivity) }

        undoButton.setOnClickListener { Analytics.sendEvent("voice_editor_edit", "edit", "undo") }
        redoButton.setOnClickListener { Analytics.sendEvent("voice_editor_edit", "edit", "redo") }

        editSplitText.setOnClickListener { Analytics.sendEvent("voice_editor_edit", "edit", "split") }
        editRemoveText.setOnClickListener { Analytics.sendEvent("voice_editor_edit", "edit", "delete") }

        // isActivated is read at click time, before any state change, so a view that is already
        // activated reports that the fade is being turned off.
        fadeInText.setOnClickListener { view ->
            if (view.isActivated) {
                Analytics.sendEvent("voice_editor_edit", "fade", "fade_in_off")
            } else {
                Analytics.sendEvent("voice_editor_edit", "fade", "fade_in_on")
            }
        }
        fadeOutText.setOnClickListener { view ->
            if (view.isActivated) {
                Analytics.sendEvent("voice_editor_edit", "fade", "fade_out_off")
            } else {
                Analytics.sendEvent("voice_editor_edit", "fade", "fade_out_on")
            }
        }
        // Both splitting and segment clicks may show one of the one-time tutorial tooltips.
        editSplitText.onSplitClick = {
            updateTooltips()
        }
        volumeSeekBar.onSeekDone = { Analytics.sendEvent("voice_editor_edit", "edit", "volume") }

        trackLayout.onSegmentClick = {
            updateTooltips()
            Analytics.sendEvent("voice_editor_edit", "edit", "sound_box")
        }
        trackLayout.onSegmentHandleStartMoveDone = { Analytics.sendEvent("voice_editor_edit", "edit", "handle_left") }
        trackLayout.onSegmentHandleEndMoveDone = { Analytics.sendEvent("voice_editor_edit", "edit", "handle_right") }
        trackLayout.onSegmentFadeOutDone = { Analytics.sendEvent("voice_editor_edit", "fade", "handle_left") }
        trackLayout.onSegmentFadeInDone = { Analytics.sendEvent("voice_editor_edit", "fade", "handle_right") }
    }

    /**
     * Called once, after viewModelFactory is set, with the activity as lifecycle owner.
     */
    private fun observeViewModel(owner: LifecycleOwner) {
        viewModel.addBgmEvent.observe(owner) {
            it.getContentIfNotHandled()?.let { download ->
                // Background music is added at a lower volume
                val volume = if (download.type == DownloadType.EDITOR_BGM) 0.2F else 1.0F
                // BGM and voice downloads always go to track 1, while mixed projects from
                // savedProject go to track 0.
                insertFile(download.name, download.uri, 1, volume)
            }
        }
        // Shared by the currentProject and playerConfig observers. Every project change reloads
        // the player, and if playback was running the next config event resumes it. The flag is
        // cleared then, so later config events do not restart playback.
        var wasPlaying = false
        viewModel.currentProject.observe(owner) { project ->
            val player = viewModel.player
            wasPlaying = player.state == Player2.PlaybackState2.PLAYING
            // The stereo player config is rebuilt from scratch on every project emission,
            // including the one for each edit.
            val pcmInfo = SoriPcmInfo(channel = SoriPcmInfo.Channel.STEREO)
            val config = SoriPlayerConfig(project, pcmInfo)
            player.load(config)
        }
        viewModel.playerConfig.observe(owner) { value ->
            // player config loaded 호출
            value.getContentIfNotHandled()?.let {
                val player = viewModel.player
                if (wasPlaying) {
                    wasPlaying = false
                    player.play()
                }
            }
        }
        viewModel.savedProject.observe(owner) { savedEvent ->
            val project = savedEvent.getContentIfNotHandled() ?: return@observe
            // The picked project's first track is the one that gets inserted. If it is missing,
            // the user sees a toast and nothing is imported.
            val editorTrack = project.tracks.firstOrNull()
            if (editorTrack == null) {
                ToastUtils.showToastResource(R.string.audio_editor_toast_editor_track_empty)
                return@observe
            }
            lifecycleScope.launch {
                // A single plain segment is moved to the playhead; anything else is mixed into one file first
                runCatching {
                    val fileTrack = project.tracks.getOrNull(1)
                    val isOneSegment = editorTrack.segments.size == 1
                    val isNoEffects = editorTrack.effects.isEmpty()
                    val isNoAudioTrack = fileTrack == null || fileTrack.segments.isEmpty()
                    if (isOneSegment && isNoEffects && isNoAudioTrack) {
                        var segment = editorTrack.segments.first()
                        // Worked example: the playhead is at 12.34 s and the segment spans 2.0 to
                        // 5.0. The shift is 10.34, so the segment lands at 12.34 to 15.34.
                        val currentPositionSec = getCurrentPositionSeconds()
                        val segmentStartSec = segment.targetTimeRange.start
                        val shiftSec = currentPositionSec - segmentStartSec
                        if (shiftSec != 0.0) {
                            segment = segment.copy(
                                targetTimeRange = SoriTimeRange(
                                    segment.targetTimeRange.start + shiftSec,
                                    segment.targetTimeRange.end + shiftSec
                                )
                            )
                        }
                        // Goes to track 0 at full volume. return@launch exits the whole coroutine,
                        // so onSuccess and onFailure are skipped and the progress bar, never shown
                        // on this path, stays hidden.
                        insertSegment(0, segment)
                        return@launch
                    }
                    // The progress bar is shown only on the mixing path and is hidden again in
                    // both onSuccess and onFailure.
                    binding.publishProgress.visibility = View.VISIBLE
                    // The rendered file becomes the value passed to onSuccess. Exceptions thrown
                    // inside this block, including from the direct insertSegment above, land in
                    // onFailure, but exceptions thrown by insertFile in onSuccess do not.
                    viewModel.renderProjectAsFile(mixingDir, project)
                }.onSuccess { file ->
                    insertFile(file.name, Uri.fromFile(file), 0)
                    binding.publishProgress.visibility = View.GONE
                }.onFailure {
                    AppLogger.error(it)
                    ToastUtils.showToastResource(R.string.audio_editor_toast_import_failure)
                    binding.publishProgress.visibility = View.GONE
                }
            }
        }
        // The player-state, error and message observers below only log their events. They do not
        // show toasts.
        viewModel.playerState.observe(owner) {
            it.getContentIfNotHandled()?.let { (from, to) ->
                Logger2.info("playerStateChanged: $from -> $to")
            }
        }
        viewModel.error.observe(owner) {
            it.getContentIfNotHandled()?.let { e ->
                Logger2.warn(e, "PlayerErrorEvent")
            }
        }
        viewModel.historyChangeEvent.observe(owner) {
            // Only marks the history change as handled
            it.getContentIfNotHandled()
        }
        viewModel.message.observe(owner) {
            it.getContentIfNotHandled()?.let { message ->
                Logger2.info("showToastMessage: $message")
            }
        }
    }

    /**
     * The import is anchored at the playhead position read when this is called, not when the
     * import finishes. On failure the throwable is logged and nothing is inserted, without a
     * message to the user. On success the segment goes through insertSegment, which moves the work
     * to the UI thread.
     */
    internal fun insertFile(
        name: String,
        uri: Uri,
        trackNo: Int,
        @FloatRange(from = 0.0, to = 2.0) volume: Float = 1.0F
    ) {
        projectRepository.importAudio(uri, name, getCurrentPositionSeconds()) { result ->
            val segment = when (result) {
                is SoriResult.Success -> result.value
                is SoriResult.Failure -> {
                    Logger2.exception(result.throwable)
                    null
                }
            }
            segment ?: return@importAudio
            insertSegment(trackNo, segment, volume)
        }
    }

    /**
     * Posted to the UI thread because callers include repository callbacks and coroutines. A
     * segment that starts at or after the end of the track's last list entry is appended. For
     * example, if the last segment ends at 8.0, a segment starting at 8.0 is appended, while one
     * starting at 5.0 goes through the split-and-shift merge.
     */
    internal fun insertSegment(
        trackNo: Int,
        segment: SoriSegment,
        @FloatRange(from = 0.0, to = 2.0) volume: Float = 1.0F
    ) {
        runOnUiThread {
            val editor = viewModel.historyManager
            val lastEnd = editor.project.tracks[trackNo].segments.lastOrNull()?.targetTimeRange?.end ?: 0.0
            // Appending after the last segment needs no splitting or effect moving
            if (segment.targetTimeRange.start >= lastEnd) {
                // This is an exact float comparison, so any volume other than exactly 1.0 adds a
                // VOLUME effect inside a merge named INSERT_SEGMENT.
                if (volume == 1f) {
                    editor.insertSegment(trackNo, segment)
                } else {
                    editor.merge("INSERT_SEGMENT") {
                        addVolumeMerge(trackNo, segment, volume)
                    }
                }
            } else {
                editor.merge("INSERT_SEGMENT") {
                    insertSegmentMerge(segment, trackNo, editor, volume)
                }
            }
        }
    }

    /**
     * The volume effect spans exactly the segment's target range. Its value is stored as the
     * float's string form, so 0.2F becomes "0.2".
     */
    private fun ProjectActionMerger.addVolumeMerge(trackNo: Int, segment: SoriSegment, volume: Float) {
        insertSegment(trackNo, segment)
        val effect = SoriEffect(
            SoriEffect.Type.VOLUME,
            arrayMapOf("volume" to volume.toString()),
            segment.targetTimeRange
        )
        addEffect(trackNo, effect)
    }

    /**
     * Splits the track at the new segment's start and deletes the segment found there, then trims
     * fade halves and inserts through the outer editor, not the merge receiver. Effects on
     * segments the insert shifted are then moved to follow them, and finally a volume effect is
     * added and commit() is called.
     */
    private fun ProjectActionMerger.insertSegmentMerge(
        segment: SoriSegment,
        trackNo: Int,
        editor: TimelineProjectEditorHolder,
        volume: Float
    ) {
        val doubleValue = segment.targetTimeRange.start
        // && short-circuits, so deleteSegmentAt runs only when the split succeeded.
        val selection = splitSegmentAt(trackNo, doubleValue) && deleteSegmentAt(trackNo, doubleValue)

        if (selection) {
            // Drop the fade halves that would otherwise end up inside the inserted segment
            val split = actionHistory.last() as SoriProjectEditor.Action.SplitEffect
            split.infoList.forEach { info ->
                when (info.effect.type) {
                    SoriEffect.Type.FADE_IN -> {
                        // For a fade in, the second split half is removed. For a fade out, the
                        // first half at index 0 is removed.
                        val indexOf = project.tracks[trackNo].effects.indexOf(info.splitEffects[1])
                        removeEffect(trackNo, indexOf)
                    }
                    SoriEffect.Type.FADE_OUT -> {
                        val indexOf = project.tracks[trackNo].effects.indexOf(info.splitEffects[0])
                        removeEffect(trackNo, indexOf)
                    }
                    else -> {}
                }
            }
        }

        // Snapshot of the segments before the insert. The i side of changedIndexPairs indexes this
        // list, and the j side indexes segmentsAfterInsert taken after it.
        val segments = project.tracks[trackNo].segments

        editor.insertSegment(trackNo, segment)

        // The insert recorded just above supplies the old/new index pairs for segments whose
        // position changed.
        val action = actionHistory.last() as SoriProjectEditor.Action.InsertSegment
        val segmentsAfterInsert = project.tracks[trackNo].segments

        // Effects follow the segments that were shifted by the insertion
        val effects = project.tracks[trackNo].effects
        // Runs from the last effect down to the first, so removeEffect at m cannot shift the
        // indices of effects not yet visited.
        for (m in effects.size - 1 downTo 0) {
            val effect = effects[m]
            for ((i, j) in action.changedIndexPairs) {
                // Pairs with old index -1 have no segment in the snapshot, so they are skipped.
                if (i == -1) continue
                val oldSegment = segments[i]
                val newSegment = segmentsAfterInsert[j]
                // An effect is handled only when its range overlaps the old segment's range.
                effect.targetTimeRange.makeSet(oldSegment.targetTimeRange).intersection ?: continue
                when (effect.type) {
                    SoriEffect.Type.UNKNOWN -> removeEffect(trackNo, m)
                    SoriEffect.Type.FADE_IN -> moveEffect(trackNo, m, newSegment.targetTimeRange.start)
                    // Keeps the fade-out aligned to the segment's end. For example, a new segment
                    // spanning 10 to 20 with a 2 s fade gives a new fade start of 18.
                    SoriEffect.Type.FADE_OUT -> moveEffect(
                        trackNo,
                        m,
                        newSegment.targetTimeRange.end - effect.targetTimeRange.duration
                    )
                    SoriEffect.Type.VOLUME -> moveEffect(trackNo, m, newSegment.targetTimeRange.start)
                    else -> {}
                }
            }
        }

        // Added after the move loop, so the loop never shifts this new effect.
        if (volume != 1f) {
            val effect = SoriEffect(
                SoriEffect.Type.VOLUME,
                arrayMapOf("volume" to volume.toString()),
                segment.targetTimeRange
            )
            addEffect(trackNo, effect)
        }
        // Called last, after every edit made in this merge.
        commit()
    }

    /**
     * Wraps the callback API. A failed load resumes with null. resume must happen exactly once: a
     * second call throws IllegalStateException, and with no call at all the coroutine stays
     * suspended.
     */
    private suspend fun fetchProject(source: SoriProjectDataSource, id: String): SoriProject? =
        suspendCoroutine { continuation ->
            source.loadProject(id) { result ->
                continuation.resume(result.getOrNull())
            }
        }

    /**
     * Returns without saving or any message while no project is loaded. The callback object keeps
     * a reference to the activity until the repository answers.
     */
    private fun saveProject(showResult: Boolean) {
        val value = (if (::viewModelFactory.isInitialized) viewModel.currentProject.value else null) ?: return
        projectRepository.saveProject(value, SaveResultCallback(showResult, this)::onResult)
    }

    private fun showExitConfirm() {
        // Choosing save saves without a toast and leaves it to SaveResultCallback whether to
        // finish. The other choice finishes at once and opens the main screen with this channel's
        // scheme URI.
        BackButtonDialog.show(supportFragmentManager) { save ->
            if (save) {
                Analytics.sendEvent("voice_editor_edit", "edit", "save")
                saveProject(false)
            } else {
                Analytics.sendEvent("voice_editor_edit", "edit", "publish")
                finish()
                MainActivity.startWithSchemeUri(
                    this, ChannelScheme(channelNo).toUri()
                )
            }
        }
    }

    /**
     * With anything to undo the user is asked first. Otherwise, and while no project is loaded
     * (its factory unset), back behaves normally.
     */
    private fun handleBack() = if (::viewModelFactory.isInitialized && viewModel.historyManager.history.hasPrevious()) showExitConfirm() else super.onBackPressed()

    /**
     * The save item shows the outcome as a toast. The publish item checks the project's duration
     * in seconds before launching PublishAudioActivity with the project as JSON.
     */
    private fun showPublishDialog() {
        OptionsBottomSheet().apply {
            setItems(
                listOf(
                    Item(
                        textResId = R.string.common_voice_content_mode_audio_editor_save,
                        textColorResId = R.color.bottom_sheet_item_text
                    ) {
                        Analytics.sendEvent("voice_editor_edit", "edit", "save")
                        saveProject(true)
                    },
                    Item(
                        textResId = R.string.voice_content_create_complete,
                        textColorResId = R.color.bottom_sheet_item_text
                    ) {
                        Analytics.sendEvent("voice_editor_edit", "edit", "publish")
                        binding.publishProgress.visibility = View.VISIBLE
                        val value = if (::viewModelFactory.isInitialized) viewModel.currentProject.value else null
                        if (value != null) {
                            // The limit is 3600 s, so a 3600.5 s project is refused. Only this
                            // branch returns before dismiss(), which leaves the sheet open.
                            if (value.duration > TimeUnit.HOURS.toSeconds(1)) {
                                ToastUtils.showToastResource(R.string.audio_editor_toast_publish_hour_max)
                                binding.publishProgress.visibility = View.GONE
                                return@Item
                            } else if (value.duration <= 0.0) {
                                ToastUtils.showToastResource(R.string.audio_editor_toast_project_duration_empty)
                            } else {
                                PublishAudioActivity.launch(
                                    this@AudioEditorActivity,
                                    channelNo,
                                    ClipPublishInfo.Target(
                                        null,
                                        value.toJsonString()
                                    )
                                )
                            }
                            dismiss()
                            binding.publishProgress.visibility = View.GONE
                        } else {
                            AppLogger.debug("currentProject == null")
                            ToastUtils.showToastResource(R.string.audio_editor_toast_import_failure)
                            binding.publishProgress.visibility = View.GONE
                        }
                    }
                )
            )
        }.show(supportFragmentManager, OptionsBottomSheet::class.java.name)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 200 with RESULT_OK finishes the editor. Other results are ignored.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * Playback is paused before the picker opens. Reading viewModel here throws if the project has
     * not loaded yet.
     */
    fun onAddBgmClick(view: View) {
        viewModel.player.pause()
        AudioSelectDialog.show(supportFragmentManager)
    }

    fun onAddVoiceClick(view: View) {
        viewModel.player.pause()
        SavedProjectListDialog.show(supportFragmentManager)
    }

    /**
     * Posts to the UI thread when called from another thread, because SaveResultCallback may run
     * on a repository callback thread.
     */
    internal fun showToast(b: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this, b, Toast.LENGTH_SHORT).show()
        } else runOnUiThread {
            Toast.makeText(this, b, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() = handleBack()

    /**
     * The view is ready immediately, but the editor only becomes usable once the coroutine below
     * has built the view model.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = EditorLayoutBinding.inflate(layoutInflater)

        setContentView(binding.root)

        StatusBarStyler.applyTheme(this, ThemePresets.whiteIconTranslucentTheme)
        StatusBarUtils.addPaddingTop(binding.root)

        // The flag is cleared before the tutorial starts, so it is shown at most once.
        if (needsTutorial) {
            needsTutorial = false
            TutorialActivity.start(this)
        }

        val voicePath = intent.getStringExtra("voicePath")
        val projectId = intent.getStringExtra("projectId")
        intent.getBooleanExtra("showProgressBar", false)

        binding.publishProgress.visibility = View.GONE
        lifecycleScope.launch {
            // projectId wins over voicePath. With neither extra, an empty project is created.
            val project = when {
                projectId != null -> fetchProject(projectRepository, projectId)
                voicePath == null -> createDefaultProject()
                else -> {
                    // The voice file is imported at position 0.0. If the import fails, a toast is
                    // shown and the editor is never attached.
                    val segment = createSegmentFromFile(projectRepository, File(voicePath))
                    if (segment == null) {
                        ToastUtils.showToastResource(R.string.audio_editor_toast_import_failure)
                        return@launch
                    }
                    createProjectFromSegment(projectRepository, segment)
                }
            }

            if (project == null) {
                ToastUtils.showToastResource(R.string.audio_editor_toast_import_failure)
                return@launch
            }

            // Must be assigned before bindEditorView, whose viewModel access creates the view
            // model through this factory.
            viewModelFactory = AudioEditorViewModel.ViewModelFactory(application, project)
            bindEditorView()
            observeViewModel(this@AudioEditorActivity)
        }

        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the editor after super.onDestroy() and then stops Koin, pairing the start()
        // call in init.
        binding.editorLayout.detachEditor()
        stopKoin()
    }

    override fun onResume() {
        super.onResume()
        // Stops the shared AudioPlayerManager, which is separate from viewModel.player, whenever
        // the editor returns to the foreground.
        AudioPlayerManager.apply {
            if (isReady) {
                stop()
            }
        }
    }

    private fun bindEditorView() {
        binding.editorLayout.attachEditor(
            viewModel.historyManager,
            viewModel.player,
            getWaveformLoader()
        )
    }

    /**
     * Shows at most one tooltip per call: the pick tooltip first, then the move tooltip on a later
     * call. Each flag is cleared as soon as its tooltip is shown. Once both are done, every call
     * hides the dim layer and both tooltips.
     */
    private fun updateTooltips() {
        if (needsEditorPickTutorial) {
            needsEditorPickTutorial = false
            binding.dimTooltip.makeVisible()
            binding.tooltipSelectSegment.makeVisible()
            binding.dimTooltip.setOnClickListener { hideTooltip(binding.tooltipSelectSegment) }
        } else if (needsEditorMoveTutorial) {
            needsEditorMoveTutorial = false
            binding.dimTooltip.makeVisible()
            binding.tooltipMoveSegment.makeVisible()
            binding.dimTooltip.setOnClickListener { hideTooltip(binding.tooltipMoveSegment) }
        } else {
            binding.dimTooltip.hide()
            binding.tooltipSelectSegment.hide()
            binding.tooltipMoveSegment.hide()
        }
    }

    private fun getWaveformLoader(): WaveformLoader = saveUseCase

    /**
     * Hides the dim layer only if this tooltip is still visible, so a repeated tap does nothing.
     */
    private fun hideTooltip(view: LottieAnimationView) {
        if (view.visibility == View.VISIBLE) {
            binding.dimTooltip.hide()
            view.hide()
        }
    }

    /**
     * Creates two empty tracks with duration 0.0, and the created and modified fields share one
     * timestamp. No repository call is made beyond generating the id.
     */
    internal fun createDefaultProject(): SoriProject {
        val currentTimeMillis = System.currentTimeMillis()
        return SoriProject(
            0,
            projectRepository.generateNewId(),
            defaultProjectName,
            0.0,
            currentTimeMillis,
            currentTimeMillis,
            listOf(
                SoriTrack(true, emptyList(), emptyList()),
                SoriTrack(true, emptyList(), emptyList()),
            ),
        )
    }

    /**
     * The project's duration equals the segment's length, and the segment sits alone on track 0.
     * Returns null when creation fails.
     */
    internal suspend fun createProjectFromSegment(source: SoriProjectDataSource, segment: SoriSegment): SoriProject? {
        return suspendCoroutine { continuation ->
            source.createProject(
                defaultProjectName,
                segment.targetTimeRange.duration,
                listOf(
                    SoriTrack(true, listOf(segment), emptyList()),
                    SoriTrack(true, emptyList(), emptyList()),
                )
            ) { result ->
                continuation.resume(result.getOrNull())
            }
        }
    }

    /**
     * The file is imported at position 0.0. Returns null on failure.
     */
    internal suspend fun createSegmentFromFile(source: SoriProjectDataSource, file: File): SoriSegment? {
        return suspendCoroutine { continuation ->
            source.importAudio(Uri.fromFile(file), file.name, 0.0) { result ->
                continuation.resume(result.getOrNull())
            }
        }
    }

    /**
     * A failure is logged and shown as a toast when showResult is set, and the activity stays
     * open. A success logs the returned value. Whenever channelNo is set, success finishes the
     * activity with RESULT_OK, even if showResult is false.
     */
    private class SaveResultCallback(private val showResult: Boolean, private val activity: AudioEditorActivity) {

        fun onResult(result: SoriResult<*>) {
            if (result is SoriResult.Failure) {
                Logger2.error(result.throwable, "[save] failure")
                if (showResult) {
                    activity.showToast("저장 실패\n${result.throwable.message}")
                }
                return
            }

            Logger2.info("[save] success. id: ${result.getOrNull()}")
            if (showResult) {
                activity.showToast("저장 성공")
            }
            if (activity.channelNo != -1) {
                Intent().apply {
                    putExtra("projectChannelNo", activity.channelNo)
                    activity.setResult(Activity.RESULT_OK, this)
                    activity.finish()
                }
            }
        }
    }

    // Playhead position in seconds, rounded to 10 ms
    private fun getCurrentPositionSeconds(): Double =
        Math.rint(viewModel.player.currentPosition / 10.0) / 100
}
