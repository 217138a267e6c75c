/*
 * Gives a recorded clip its final name and location and hands it on to the editor or publish
 * screens. The fragment is created through newInstance with a channel number and a source path,
 * which are passed to a ResultViewModel scoped to this fragment. Once the view exists,
 * onViewCreated subscribes to that model's events on the main thread. A Save event opens a naming
 * dialog, moves the file, saves the project, asks for a channel and then finishes the activity.
 * Record and Publish events open other activities. onDestroyView drops the subscription.
 */
package app.script

import com.naver.naveraudio.R

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.recorder.RecorderViewModel
import app.recorder.ResultEvent
import app.recorder.ResultViewModel
import app.recorder.ResultViewModelFactory
import app.projects.SavedProjectListDialog
import app.ui.binding.EditTextBinding
import app.ui.binding.RecorderPanelBinding
import app.util2.EventTracker as EventLogger
import app.util2.TimeFormatter
import com.naver.naveraudio.audioeditor.publish.PublishAudioActivity
import com.naver.naveraudio.publish.ClipPublishInfo
import editorlauncher.EditorLauncher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File

class RecordSaveFragment : Fragment() {

    companion object {
        /**
         * The keys "channelNo" and "srcPath" must match the keys that the lazy properties read
         * later.
         */
        fun newInstance(channelNo: Int, srcPath: String) = RecordSaveFragment().apply {
            arguments = Bundle().apply {
                putInt("channelNo", channelNo)
                putString("srcPath", srcPath)
            }
        }

        /**
         * Works out the project title, moves the recording into the app's podcasts directory, and
         * saves the project only if the move succeeds. onSaved runs from the view model's
         * completion callback.
         */
        private fun saveRecording(
            editText: EditText,
            fragment: RecordSaveFragment,
            oldPath: String,
            onSaved: (() -> Unit)?,
            dialog: DialogInterface,
            which: Int
        ) {
            EventLogger.trackEventChecked("voice_creator_record", "recording", "save")
            // Blank or whitespace-only input falls back to the hint, which is the generated
            // timestamp title. Non-blank input is used untrimmed, so " Take 2 " keeps its spaces.
            val title = if (editText.text.toString().trim().isEmpty()) editText.hint.toString()
            else editText.text.toString()
            val context = fragment.requireContext()
            // The file name is the current time in milliseconds with no extension. At 1234 ms, for
            // example, the path is the directory followed by "1234".
            val destPath = fragment.getRecordingsDir(context) + System.currentTimeMillis()
            val destFile = File(destPath)

            // renameTo returns false on failure; then nothing is saved, so no project refers to a
            // missing file.
            if (File(oldPath).renameTo(destFile)) {
                // destPath is set before saveRecordProject runs, so the view model already knows
                // the new location while it saves.
                fragment.saveViewModel.destPath = destFile.path
            } else {
                return
            }
            fragment.saveViewModel.saveRecordProject(title, destFile) { onSaved?.invoke() }
        }
    }

    /**
     * Being lazy, the argument is read only on first use. requireArguments throws if the fragment
     * was not built through newInstance.
     */
    private val channelNo by lazy {
        requireArguments().getInt("channelNo")
    }

    private val viewModel by activityViewModels<RecorderViewModel>()
    /**
     * ViewModelProvider(this) ties this model to the fragment, unlike viewModel, which belongs to
     * the activity. The factory receives channelNo and srcPath, and srcPath is null if the
     * argument is absent.
     */
    val saveViewModel by lazy {
        val srcPath = requireArguments().getString("srcPath", null)
        ViewModelProvider(this, ResultViewModelFactory(channelNo, srcPath))[ResultViewModel::class.java]
    }
    private val disposables = CompositeDisposable()
    private val binding by lazy {
        RecorderPanelBinding.inflate(layoutInflater).apply {
            setPlayerViewModel(saveViewModel)
            setViewModel(this@RecordSaveFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
        }
    }

    /**
     * The trailing separator lets callers append a file name directly.
     */
    private fun getRecordingsDir(context: Context): String {
        return context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)?.toString() + File.separator
    }

    fun showSaveDialog(oldPath: String, onSaved: (() -> Unit)? = null) {

        val builder = AlertDialog.Builder(requireContext(), com.naver.naveraudio.R.style.PointColorAlertDialogTheme)
        val editTextBinding = EditTextBinding.inflate(LayoutInflater.from(requireContext()))
        builder.setTitle(getString(R.string.input_project_name))
        builder.setView(editTextBinding.root)

        // The generated title serves as the initial text, with the cursor placed at its end, and
        // as the hint that saveRecording falls back to.
        val title = TimeFormatter.formatProjectTitle(System.currentTimeMillis())
        editTextBinding.editText.apply {
            setText(title)
            setSelection(title.length)
            hint = title

            backgroundTintList = ColorStateList.valueOf(
                ResourcesCompat.getColor(this@RecordSaveFragment.resources, com.naver.naveraudio.R.color.aPoint, null)
            )
        }

        // A null listener makes Cancel only close the dialog. Nothing is moved or saved.
        builder.setNegativeButton(requireContext().getString(R.string.cancel), null)
        builder.setPositiveButton(requireContext().getString(R.string.input_project_name_OK)) { dialog, which ->
            saveRecording(editTextBinding.editText, this, oldPath, onSaved, dialog, which)
        }

        builder.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the subscriptions but keeps the container usable, so onViewCreated can
        // add new ones if the view is recreated.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        disposables.add(
            saveViewModel.events.observeOn(AndroidSchedulers.mainThread()).subscribe {
                when (it) {
                    is ResultEvent.Save -> showSaveDialog(it.oldPath) {
                        SavedProjectListDialog.showChannelSelectDialog(childFragmentManager, channelNo) {
                            // The safe call skips finish if the fragment is no longer attached
                            // when the channel choice returns.
                            activity?.finish()
                        }
                    }
                    is ResultEvent.Record -> EditorLauncher.startEditorActivityForVoice(view.context, File(it.filePath), channelNo)
                    is ResultEvent.Publish -> {
                        val activity = requireActivity()
                        PublishAudioActivity.launch(activity, it.channelNo, ClipPublishInfo.Target(it.filePath, null))
                    }
                }
            }
        )
    }
}
