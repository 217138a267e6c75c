/*
 * Bottom sheet that loads the stored projects on its lifecycle scope and lists them in a
 * RecyclerView, most recently modified first. show() opens it in add mode: play marks a row, and
 * add returns the project id through a fragment result. showChannelSelectDialog() opens it in edit
 * mode with a channel number, where edit or upload starts the publish screen. The more button
 * offers delete, then reloads. A close callback set before showing runs once, on destroy.
 */
package app.projects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.OptionsBottomSheet
import app.ui.deleteProject
import app.ui.listProjects
import app.util2.TimeFormatter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.naver.naveraudio.R
import com.naver.sorieditor.project.SoriProjectDataSource
import com.naver.sorieditor.waveform.PeakWaveformLoader
import editorlauncher.EditorCallback
import editorlauncher.EditorLauncher
import kotlinx.coroutines.launch
import playback.log.Logger2
import project.storage.ProjectRepository

/**
 * Sheet listing the saved projects, newest first. In the editor it picks a project to add
 * ([UI_MODE_ADD] rows with play and add); after a recording it lists the channel's projects to edit
 * or upload ([UI_MODE_EDIT] rows). The close callback runs when the sheet goes away.
 */
class SavedProjectListDialog : BottomSheetDialogFragment(), EditorCallback {

    private var closeCallback: (() -> Unit)? = null

    /**
     * Built on first use, which must come after attach because requireContext throws before it. It
     * takes the application context, so the activity is not referenced from here.
     */
    private val repository by lazy {
        ProjectRepository(requireContext().applicationContext, PeakWaveformLoader())
    }

    /**
     * With no arguments or no key, the mode falls back to edit mode. channelNo likewise falls back
     * to -1, which is what add mode gets, since show() sets no channel.
     */
    private val uiMode: Int get() = arguments?.getInt(KEY_UI_MODE, UI_MODE_EDIT) ?: UI_MODE_EDIT
    private val channelNo: Int get() = arguments?.getInt(KEY_CHANNEL_NO, -1) ?: -1

    /**
     * Edit and upload both go to edit(). Play only toggles the row's mark.
     */
    private val adapter = ProjectAdapter(
        onPlayClick = { item -> select(item) },
        onAddClick = { item -> add(item) },
        onEditClick = { item -> edit(item) },
        onUploadClick = { item -> edit(item) },
        onMoreClick = { item -> showMore(item) }
    )
    private var selectedId: String? = null

    override fun setCloseCallback(callback: () -> Unit) {
        closeCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setViewType(uiMode)
        (view as RecyclerView).adapter = adapter
        load()
    }

    override fun onDestroy() {
        super.onDestroy()
        closeCallback?.invoke()
        // Nulled after the call, so the callback runs at most once per instance and is not kept
        // past destruction.
        closeCallback = null
    }

    private fun load() {
        lifecycleScope.launch {
            // A failed listing is logged and shown as an empty list, replacing the previous rows.
            // The coroutine is cancelled with the fragment's lifecycle.
            val entries = runCatching { repository.listProjects() }
                .onFailure { Logger2.e(it) }
                .getOrDefault(emptyList())
            adapter.submitList(entries.sortedByDescending { it.modifiedTimestamp }.map { it.toItem() })
        }
    }

    /** One row is marked at a time. */
    private fun select(item: ProjectItem) {
        // At most one row is marked. With A marked, tapping A unmarks it and leaves none marked.
        // Tapping B instead unmarks A, then marks B.
        selectedId?.let { adapter.updateSelected(it, false) }
        selectedId = if (selectedId == item.id) null else item.id
        selectedId?.let { adapter.updateSelected(it, true) }
    }

    /** Hands the project to the screen that opened the sheet. */
    private fun add(item: ProjectItem) {
        // The id goes under KEY_PROJECT_ID to the REQUEST_KEY listener. dismissAllowingStateLoss
        // avoids the exception that dismiss throws once state is saved.
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_PROJECT_ID to item.id))
        dismissAllowingStateLoss()
    }

    /** Opens the project in the editor, where it is edited and published. */
    private fun edit(item: ProjectItem) {
        val activity = activity ?: return
        // channelNo is -1 when the sheet came from show().
        EditorLauncher.startPublishActivityForResult(activity, item.id, channelNo)
        dismissAllowingStateLoss()
    }

    private fun showMore(item: ProjectItem) {
        OptionsBottomSheet().apply {
            setItem(R.string.delete) {
                // Launched on this sheet's scope, not the options sheet's, so the delete and
                // reload follow this list's lifecycle.
                this@SavedProjectListDialog.lifecycleScope.launch {
                    runCatching { repository.deleteProject(item.id) }.onFailure { Logger2.e(it) }
                    // The list reloads whether the delete succeeded or failed.
                    load()
                }
            }
        }.show(childFragmentManager, null)
    }

    private fun SoriProjectDataSource.Entry.toItem() = ProjectItem(
        id = id,
        title = title,
        duration = TimeFormatter.formatSecondsAsDuration(duration),
        modifiedTimestamp = modifiedTimestamp,
        createdTimestamp = createdTimestamp
    )

    companion object {
        private const val TAG = "SavedProjectListDialog"
        const val KEY_UI_MODE = "uiMode"
        const val KEY_CHANNEL_NO = "channelNo"
        const val REQUEST_KEY = "SavedProjectListDialog"
        const val KEY_PROJECT_ID = "projectId"
        /** Rows with play and add: picking a project to add. */
        const val UI_MODE_ADD = 0xA
        /** Rows with edit, upload and more: managing the projects. */
        const val UI_MODE_EDIT = 0x14

        fun show(fragmentManager: FragmentManager) {
            SavedProjectListDialog().apply {
                arguments = bundleOf(KEY_UI_MODE to UI_MODE_ADD)
            }.show(fragmentManager, TAG)
        }

        // The callback lives only in a field, so an instance the system recreates has none.
        fun showChannelSelectDialog(fragmentManager: FragmentManager, channelNo: Int, onClose: () -> Unit) {
            SavedProjectListDialog().apply {
                arguments = bundleOf(KEY_UI_MODE to UI_MODE_EDIT, KEY_CHANNEL_NO to channelNo)
                setCloseCallback(onClose)
            }.show(fragmentManager, TAG)
        }
    }
}
