/*
 * Hosts the recording flow. It first shows a script or clip fragment, chosen by the view model's
 * isShortFormat. It then reacts to view-model events on the main thread: it swaps in
 * RecordSaveFragment when recording completes, shows or dismisses a wait dialog, and offers to
 * continue without BGM when the download fails. Back presses depend on state: on the save screen a
 * bottom sheet offers retry, start editing or delete; while recording, back stops the recording;
 * otherwise default handling applies. The dialog field and the disposables container are shared
 * between these paths.
 */
package com.naver.naveraudio.recorder.activity

import aac.recorder.AacRecorder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.dialog.OptionsBottomSheet
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.RecordScheme
import app.ui.binding.WaveFrameBinding
import editorlauncher.EditorLauncher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import playback.log.Logger2
import ui.dialog.message.MessageDialogFragment
import app.projects.SavedProjectListDialog
import app.recorder.RecorderEvent
import app.recorder.RecorderViewModel
import app.recorder.RecorderViewModelFactory
import app.script.ClipFragment
import app.script.RecordSaveFragment
import app.script.ScriptFragment
import app.theme.StatusBarStyler
import app.theme.StatusBarUtils
import app.theme.ThemePresets
import app.util2.EventTracker as ClickLogger

class RecorderActivity : AppCompatActivity() {
    private val recordScheme by lazy {
        // Falls back to RecordScheme(-1) when the extra is missing or is not a RecordScheme.
        intent.getParcelableExtra<Parcelable>("recordScheme") as? RecordScheme ?: RecordScheme(-1)
    }
    /**
     * ViewModelProvider uses the factory only when this activity's store has no RecorderViewModel
     * yet; episodeNo defaults to -1 when the extra is absent.
     */
    private val viewModel: RecorderViewModel by lazy {
        ViewModelProvider(
            this,
            RecorderViewModelFactory(recordScheme, intent.getIntExtra("episodeNo", -1))
        ).get(
            RecorderViewModel::class.java
        )
    }
    private val binding by lazy {
        // Giving the binding a lifecycle owner lets its LiveData expressions update the views.
        WaveFrameBinding.inflate(layoutInflater).also {
            it.setViewModel(viewModel)
            it.lifecycleOwner = this
        }
    }

    /**
     * Holds the current wait dialog so that a later event can dismiss it.
     */
    private var dialog: MessageDialogFragment? = null
    /**
     * Collects the event subscription so that onDestroy can end it.
     */
    private var disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first access to binding also creates the view model, which the calls below rely on.
        setContentView(binding.root)

        StatusBarStyler.applyTheme(this, ThemePresets.DEFAULT_STATUS_BAR_THEME_ON_BRIGHT_SCREEN)
        StatusBarUtils.addPaddingTop(binding.frameLayout)

        // Subscribing before startBgmDownload means the download's result events, once raised,
        // reach this observer.
        initObserver()
        showInitialFragment()

        viewModel.startBgmDownload()
    }

    override fun onDestroy() {
        // Disposing stops event handling, so handlers no longer touch this activity after
        // destruction.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result, whatever its request code or grant values, triggers another
        // record-permission check in the view model.
        viewModel.requestRecordPermission(this)
    }

    private fun initObserver() {
        disposables.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        RecorderEvent.RecordComplete -> showSourceFragment()
                        RecorderEvent.StartRecording -> {
                            // Any earlier wait dialog is dismissed before the new one is stored,
                            // so the field tracks only the latest one.
                            dialog?.dismiss()

                            dialog = MessageDialogFragment.newInstance(getString(R.string.wait)).apply {
                                show(supportFragmentManager, null)
                            }
                        }
                        RecorderEvent.BgmDownloaded -> {
                            dialog?.dismiss()
                            dialog = null
                        }
                        // The positive button has no listener, so OK only closes the alert and
                        // recording continues without BGM; Cancel finishes the activity.
                        RecorderEvent.BgmDownloadFailed -> {
                            AlertDialog.Builder(this)
                                .setMessage(R.string.download_bgm_failed_want_record_without_bgm)
                                .setPositiveButton(R.string.ok, null)
                                .setNegativeButton(R.string.cancel) { _, _ ->
                                    finish()
                                }
                                .show()
                        }
                        // Cancel goes through onBackPressed, so it follows the same save-screen
                        // and recording-state rules as the back key.
                        RecorderEvent.Cancel -> onBackPressed()
                        else -> {}
                    }
                }
        )
    }

    /**
     * commitAllowingStateLoss keeps the transaction from throwing if it runs after the instance
     * state is saved.
     */
    private fun showInitialFragment() {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.frame_layout,
                if (viewModel.isShortFormat) {
                    ScriptFragment.newInstance()
                } else {
                    ClipFragment.createInstance()
                }
            )
            .commitAllowingStateLoss()
    }

    private fun showSourceFragment() {
        val srcPath = viewModel.recordedFilePath.value
        // With no recorded path, the current fragment stays in place and only a debug message is
        // logged.
        if (srcPath != null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.frame_layout, RecordSaveFragment.newInstance(viewModel.channelNo, srcPath))
                .commitAllowingStateLoss()
        } else {
            Logger2.d("srcPath must not be null!!!")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 200 closes this screen only on RESULT_OK; every other result is ignored.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Only the first fragment in the manager's list is checked to decide whether the save
        // screen is showing.
        val fragment = supportFragmentManager.fragments.firstOrNull()
        if (fragment is RecordSaveFragment) {
            OptionsBottomSheet().apply {
                setTitle(R.string.do_you_want_to_quit_saving)
                // The items are, in order, retry, start editing and delete. Retry logs the click,
                // runs the default back handling, then launches the record activity again with the
                // same scheme and episode number.
                setItems(
                    mutableListOf(
                        Item(
                            R.string.retry,
                            R.color.aL,
                            onClick = {
                                ClickLogger.logClick(viewModel.logTag, "record", "retry")
                                super.onBackPressed()
                                EditorLauncher.startRecordActivity(
                                    this@RecorderActivity,
                                    viewModel.recordScheme,
                                    viewModel.episodeNo
                                )
                            }
                        ),
                        Item(
                            R.string.start_editing,
                            R.color.aL,
                            onClick = {
                                viewModel.recordedFilePath.value?.let { path ->
                                    fragment.showSaveDialog(path) {
                                        // Once the fragment's save dialog completes for the
                                        // recorded path, a channel picker opens for this scheme's
                                        // channel number.
                                        SavedProjectListDialog.showChannelSelectDialog(
                                            supportFragmentManager,
                                            recordScheme.channelNo
                                        ) {
                                            // Finishing here closes the recorder after a channel
                                            // is chosen in the picker.
                                            finish()
                                        }
                                    }
                                }
                            }
                        ),
                        Item(
                            R.string.delete_record,
                            R.color.aRed,
                            onClick = {
                                ClickLogger.logClick(viewModel.logTag, "recording", "delete")
                                val filePath = viewModel.recordedFilePath.value
                                if (filePath != null) {
                                    // The delete runs in GlobalScope on the IO dispatcher, so it
                                    // is not tied to this activity's lifetime. runCatching
                                    // swallows any exception, and the boolean that delete returns
                                    // is ignored.
                                    GlobalScope.launch(Dispatchers.IO) {
                                        runCatching {
                                            File(filePath).delete()
                                        }
                                    }
                                }

                                super.onBackPressed()
                            }
                        )
                    ).apply {
                        // Index 1 is the start-editing item, so changing the item order requires
                        // changing this index.
                        if (viewModel.isVoiceCreatorMode) {
                            // 보이스제작자 모드에서는 편집 시작하기 UI를 보여주지 않음
                            this.removeAt(1)
                        }
                    }
                )
                // The sheet is shown and back handling stops here; leaving the screen happens only
                // through an item's action.
                show(supportFragmentManager, null)
            }
        } else if (viewModel.recordingState.value == AacRecorder.State.RECORDING) {
            // While recording, back only stops the recording and keeps the activity open.
            viewModel.stopRecording()
        } else {
            // When not on the save screen and not recording, back falls through to the default
            // handling.
            super.onBackPressed()
        }
    }
}
