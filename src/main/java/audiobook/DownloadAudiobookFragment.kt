/*
 * Shows the user's downloaded audiobook chapters and turns list events into delete dialogs,
 * notices and playback. Three LiveData streams from the view model (events, load state and paged
 * chapters) are observed once the view exists. Each handler reaches the list adapter through the
 * view binding. The binding and the cached state view live only between onCreateView and
 * onDestroyView. Playback of a chapter that is not fully downloaded is held back until mobile data
 * use is allowed, and most user actions also log a tracking event.
 */
package audiobook

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.scheme.AudiobookScheme
import app.databinding2.InfoHeaderChoiceBinding4 as InfoHeaderChoiceBinding
import app.dialog.OptionsBottomSheet
import app.download7.AudiobookDownloadUtils
import app.image.LayoutModeContainer
import app.menudialog.SnackBarFactory
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackCommands
import app.playback3.toMedia
import rx.scheduler.MainThreadScheduler
import app.tab.LoadState
import app.audio.ui.AudioClipFragment
import app.audio.ui.EdgeToEdgeActivity
import app.audio.ui.inflateBinding
import app.util2.EventTracker
import app.util2.ResourceUtils

class DownloadAudiobookFragment : AudioClipFragment() {

    /**
     * Non-null only while the view exists; the handlers use it with !!, so they must run inside
     * the view lifecycle.
     */
    private var binding: InfoHeaderChoiceBinding? = null
    private val viewModel: AudiobookViewModel by viewModels()

    /**
     * Cache for the lazily built state view; it is reset in onDestroyView so the next view gets a
     * container tied to its own binding.
     */
    private var _stateView: LayoutModeContainer? = null
    private val stateView: LayoutModeContainer
        get() = _stateView ?: run {
        // Built on first access, which requires binding to be set. The map keys are the mode names
        // that handleLoadState passes to showMode.
        LayoutModeContainer(
            viewStub = binding!!.stubContainer.viewStub,
            layoutModeMap = mapOf(
                "LOADING" to R.layout.layout_content_loading,
                "EMPTY_CONTENT" to R.layout.layout_library_empty,
                "NETWORK_ERROR" to R.layout.layout_library_network_error,
                "UNAUTHORIZED" to R.layout.layout_library_induce_login
            ),
            layoutRes = R.layout.libaray_top_stack_stub_view_container,
            dataBinding = StateViewCreator(this)
        )
    }.also { _stateView = it }

    companion object {

        /**
         * Takes no arguments, so the screen needs no bundle state.
         */
        fun newInstance() = DownloadAudiobookFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model and a fresh ChapterListAdapter are bound here; the other handlers look
        // the adapter up again from recyclerView.adapter.
        binding = inflateBinding<InfoHeaderChoiceBinding>(inflater, R.layout.fragment_download_audiobook, container).apply {
            setViewModel(this@DownloadAudiobookFragment.viewModel)
            setState(ChapterListAdapter(this@DownloadAudiobookFragment.viewModel))
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Dropped with the binding because the container holds a ViewStub from the old view.
        _stateView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.header.setShowChoices(false)
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and never fire
        // while binding is null.
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.uiState.observe(viewLifecycleOwner, ::handleLoadState)
        viewModel.chapters.observe(viewLifecycleOwner, ::submitChapterList)
    }

    private fun handleEvent(event: ChapterEvent) {
        // Any event arriving while the list has no ChapterListAdapter is ignored.
        val adapter = binding!!.recyclerView.adapter as? ChapterListAdapter ?: return
        when (event) {
            is ChapterEvent.ChapterSelectedEvent -> showDeleteChapterConfirm(event.chapter)
            is ChapterEvent.ChapterMoveEvent -> {
                // When a chapter moves, both its old and new rows are redrawn. If the indexes are
                // equal, the row is refreshed only once.
                if (event.oldIndex != event.newIndex) {
                    adapter.notifyItemChanged(adapter.toAdapterPosition(event.oldIndex))
                }
                adapter.notifyItemChanged(adapter.toAdapterPosition(event.newIndex))
            }
            is ChapterEvent.IndexSelectedEvent -> {
                // List indexes go through toAdapterPosition before notifying, so a row is never
                // refreshed by its raw index.
                adapter.notifyItemChanged(adapter.toAdapterPosition(event.index))
            }
            is ChapterEvent.AudiobookSelectedEvent -> {
                // Nothing is shown if no chapter list has loaded yet.
                viewModel.chapters.value?.let {
                    showDeleteChapterDialog(it, event.audiobookId)
                }
            }
            is ChapterEvent.ChapterDeleteEvent -> {
                playDownloadedChapter(event.chapter)
            }
            is ChapterEvent.ChapterPlayEvent -> {
                playChapter(event.chapter)
            }
            is ChapterEvent.AudiobookDeleteEvent -> showRentalExpiredNotice(event.audiobookId)
            is ChapterEvent.AudiobookPlayEvent -> showRedownloadNotice(event.audiobookId)
            is ChapterEvent.EmptyEvent -> {
                // The dialog receives the current list as it is when the event arrives.
                viewModel.chapters.value?.let { showDeleteAllDialog(it) }
            }
            else -> {
            }
        }
    }

    private fun handleLoadState(loadState: LoadState?) {
        // A null state is ignored.
        if (loadState == null) return
        when (loadState) {
            // A partial load already has rows to show, so it clears the overlay just as a complete
            // load does. Any other state is shown by its enum name, for example LOADING picks
            // layout_content_loading.
            LoadState.LOAD_PARTIAL,
            LoadState.COMPLETED -> {
                stateView.clearContainer()
            }
            else -> stateView.showMode(loadState.name)
        }
    }

    private fun submitChapterList(list: PagedList<LocalAudiobookChapterVO>?) {
        // A null list is passed to the adapter too, which clears the rows.
        val adapter = binding!!.recyclerView.adapter
        if (adapter is ChapterListAdapter) {
            adapter.submitList(list)
        }
    }

    private fun playDownloadedChapter(chapter: LocalAudiobookChapterVO) {
        // Without an attached activity there is nowhere to show the data-usage alert, so nothing
        // happens.
        val activity = activity ?: return
        // Streaming over mobile data needs the user's consent unless the chapter is stored locally
        if (MobileDataUsageGuard.isMobileDataPlaybackAllowed() ||
            chapter.downloadState.isCompletedState()
        ) {
            startPlayback(chapter)
        } else {
            MobileDataUsageGuard.alertMobileDataUsage(activity) {
                // After the alert, the callback re-enters this method so the check runs again
                // before playback.
                playDownloadedChapter(chapter)
            }
        }
    }

    @SuppressLint("AutoDispose")
    private fun startPlayback(vo: LocalAudiobookChapterVO) {
        activity?.let {
            // The toggle command runs on the io scheduler and its result is handled on the main
            // thread. The subscription is handed to MobileDataUsageGuard with the fragment's
            // disposables.
            val medi = vo.toMedia()
            val play = PlaybackCommands
                .togglePlaybackItem(medi)
                .subscribeOn(MainThreadScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
            MobileDataUsageGuard.subscribeWhenPlayableForMedia(play, medi, it, disposables)
        }
        // Picks the tracking label from the view model's playing state, read right after the
        // command is subscribed: select_book when not playing, pause_book otherwise. This runs
        // even if no activity was attached.
        if (!viewModel.isPlaying()) {
            EventTracker.trackEventChecked(
                "my_page_v2",
                "downloaded_audiobook",
                "select_book"
            )
        } else {
            EventTracker.trackEventChecked(
                "my_page_v2",
                "downloaded_audiobook",
                "pause_book"
            )
        }
    }

    private fun showDeleteAllDialog(list: List<LocalAudiobookChapterVO>) {
        val dialog = OptionsBottomSheet().apply {
            setTitle(R.string.remove_all_chapter_from_my_device)
            setItem(R.string.remove_all) {
                // Only tapping the item acts on the whole list and shows the completion message.
                // Opening the sheet logs only the delete_all_icon event.
                AudiobookDownloadUtils.completeChapterDownloads(list)
                showMessage(ResourceUtils.getString(R.string.delete_the_downloaded_file_is_complete))
                EventTracker.trackEventChecked(
                    "my_page_v2",
                    "downloaded_audiobook",
                    "delete_all_ok"
                )
            }
        }
        dialog.show(childFragmentManager, null)
        EventTracker.trackEventChecked(
            "my_page_v2",
            "downloaded_audiobook",
            "delete_all_icon"
        )
    }

    private fun showDeleteChapterDialog(
        list: List<LocalAudiobookChapterVO>,
        audiobookId: String
    ) {
        val dialog = OptionsBottomSheet().apply {
            setTitle(R.string.remove_all_chapter_msg)
            setItem(R.string.remove_all_chapter_confirm) {
                // Only chapters whose audiobookId matches are handled, one at a time. For example,
                // a list with chapters of books A and B and id A touches only the A chapters.
                list.filter { it.audiobookId == audiobookId }
                    .forEach { AudiobookDownloadUtils.completeChapterDownload(it) }
                EventTracker.trackEventChecked(
                    "my_page_v2",
                    "downloaded_audiobook",
                    "delete_chapter_ok"
                )
                showMessage(ResourceUtils.getString(R.string.message_download_deleted))
            }
        }
        dialog.show(childFragmentManager, null)
        EventTracker.trackEventChecked(
            "my_page_v2",
            "downloaded_audiobook",
            "delete_chapter_icon"
        )
    }

    private fun showDeleteChapterConfirm(chapter: LocalAudiobookChapterVO) {
        val dialog = OptionsBottomSheet().apply {
            setTitle(R.string.remove_chapter_from_my_device)
            setItem(R.string.delete_download) {
                // The work for a single chapter runs only when the sheet item is tapped.
                AudiobookDownloadUtils.completeChapterDownload(chapter)
                showMessage(ResourceUtils.getString(R.string.delete_the_downloaded_file_is_complete))
                EventTracker.trackEventChecked(
                    "my_page_v2",
                    "downloaded_audiobook",
                    "delete_ok"
                )
            }
        }
        dialog.show(childFragmentManager, null)
        EventTracker.trackEventChecked(
            "my_page_v2",
            "downloaded_audiobook",
            "delete_icon"
        )
    }

    private fun showRentalExpiredNotice(audiobookId: String) {
        // The link in the snackbar opens the audiobook's page through navigateToAudiobook.
        SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder().apply {
            setMessage(getString(R.string.rental_period_over))
            setLink(getString(R.string.view_audiobooks))
            setListener {
                navigateToAudiobook(audiobookId)
            }
        }.also {
            // The built layout goes to the navigator, which handles displaying it.
            navigator.onLayoutChanged(it.build())
        }
    }

    private fun showRedownloadNotice(audiobookId: String) {
        SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder().apply {
            setMessage(getString(R.string.you_can_play_after_redownloading))
            setLink(getString(R.string.view_audiobooks))
            setListener {
                navigateToAudiobook(audiobookId)
            }
        }.also {
            navigator.onLayoutChanged(it.build())
        }
    }

    private fun showMessage(message: String) {
        // A title-only panel snackbar, used after deletions.
        SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().apply {
            setTitle(message)
        }.also {
            navigator.onLayoutChanged(it.build())
        }
    }

    @SuppressLint("AutoDispose")
    private fun playChapter(chapter: LocalAudiobookChapterVO) {
        val activity = activity ?: return
        // Streaming over mobile data needs the user's consent unless the chapter is stored locally
        if (MobileDataUsageGuard.isMobileDataPlaybackAllowed() ||
            chapter.downloadState.isCompletedState()
        ) {
            // Unlike startPlayback, this starts the chapter as a playlist item instead of toggling
            // it, and it logs the chapter event only when playback is subscribed.
            val medi = chapter.toMedia()
            val play = PlaybackCommands
                .startPlaybackPlayListItem(medi)
                .subscribeOn(MainThreadScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
            MobileDataUsageGuard.subscribeWhenPlayableForMedia(play, medi, activity, disposables)
            EventTracker.trackEventChecked(
                "my_page_v2",
                "downloaded_audiobook",
                "chapter"
            )
        } else {
            MobileDataUsageGuard.alertMobileDataUsage(activity) {
                // Re-enters this method after the alert so the data-usage check is repeated.
                playChapter(chapter)
            }
        }
    }

    private fun navigateToAudiobook(audiobookId: String) {
        // Nothing happens unless the host activity is an EdgeToEdgeActivity.
        val uri = AudiobookScheme(audiobookId).toUri()
        (activity as? EdgeToEdgeActivity)?.handleDeepLink(uri)
    }
}
