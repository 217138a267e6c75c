/*
 * Shows the user's audiobook bookmarks as a paged list and overlays a state view that switches
 * between loading, empty, network-error and login layouts. onCreateView inflates the binding,
 * passes it the view model and builds an AudiobookBookmarkAdapter as its headerModel.
 * onViewCreated then observes the view model's selection events, merged load status and paged
 * list, all tied to the view lifecycle. Selection events start playback, open a bookmark bottom
 * sheet or show a purchase message. Because onDestroyView clears the binding and the cached state
 * view, both may only be used between onCreateView and onDestroyView.
 */
package app.bookmark.audiobook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.paging.PagedList
import app.audio.ui.AudioClipFragment
import app.audio.ui.inflateBinding
import app.bookmark5.BookmarkBottomSheet
import app.databinding2.InfoHeaderPairBinding
import app.databinding2.BaseTitleIconBinding
import app.databinding2.ContainerBinding
import app.databinding2.ItemClickableBaseBinding
import app.ext.bindCompletable
import app.image.LayoutModeContainer
import app.menudialog.SnackBarFactory
import app.playback3.startPlaybackPlayListItem
import app.playback3.toMedia
import app.tab.LoadState
import app.tab.PageRenderer
import app.util2.ResourceUtils
import activity.error.ActivityErrorHandler
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import playback.log.Logger2
import io.reactivex.Completable
import rx.scheduler.MainThreadScheduler

class MyBookmarkAudioBookFragment : AudioClipFragment() {

    companion object Factory {

        fun create(): MyBookmarkAudioBookFragment {
            return MyBookmarkAudioBookFragment()
        }
    }

    /**
     * Lazy so it is created on first use; Completables bound through it are disposed at the
     * fragment's ON_DESTROY, not at the view's destruction.
     */
    private val scopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }

    private var _binding: InfoHeaderPairBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: AudiobookBookmarkViewModel by viewModels()

    private var _stateView: LayoutModeContainer? = null

    /**
     * Built on first access and cached in _stateView. The map keys are the mode names that
     * handleLoadState passes from LoadState.name, so they must match those enum names exactly.
     */
    private val stateView: LayoutModeContainer
        get() = _stateView ?: run {
        LayoutModeContainer(
            binding.stubView.viewStub,
            mapOf(
                "LOADING" to R.layout.layout_content_loading,
                "EMPTY_CONTENT" to R.layout.layout_library_empty,
                "NETWORK_ERROR" to R.layout.layout_library_network_error,
                "UNAUTHORIZED" to R.layout.layout_library_induce_login
            ),
            R.layout.libaray_top_stack_stub_view_container,
            object : PageRenderer {

                override fun render(
                    container: ViewGroup,
                    layout: Pair<String, Int>,
                ) {
                    // Post-inflation binding runs inside a Completable, so an exception is logged
                    // through Logger2 instead of crashing the render call.
                    Completable.fromCallable {
                        inflateEmptyState(layout, container)
                    }.bindCompletable(scopeProvider).subscribe({}, { Logger2.e(it) })
                }

                private fun inflateEmptyState(
                    layout: Pair<String, Int>,
                    container: ViewGroup,
                ) {
                    // The empty layout's first child is bound as a title/icon row, and its title
                    // is set to the empty-bookmark text.
                    if (layout.first == "EMPTY_CONTENT") {
                        DataBindingUtil.bind<BaseTitleIconBinding>(
                            container.getChildAt(0)
                        )?.apply {
                            title = ResourceUtils.getString5(R.string.bookmark_chapter_empty)
                        }
                    } else if (layout.first == "UNAUTHORIZED") {
                        // In the login layout, the first child takes its click listener from the
                        // container's own binding; if the container has no binding, the listener
                        // becomes null.
                        val containerBinding = DataBindingUtil.bind<ContainerBinding>(container)

                        DataBindingUtil.bind<ItemClickableBaseBinding>(
                            container.getChildAt(0)
                        )?.apply {
                            clickListener = containerBinding?.clickListener
                        }
                    }
                }
            }
        ).also { _stateView = it }
    }

    private fun observeViewModel() {
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)

        viewModel.mergedStatus.observe(viewLifecycleOwner, ::handleLoadState)

        viewModel.pagedBookmarks.observe(viewLifecycleOwner, ::submitPagedList)
    }

    /**
     * Each selection state maps to one action, and a state whose bookmark is null does nothing.
     */
    private fun handleEvent(event: BookmarkSelectionState) {
        when (event) {
            is BookmarkSelectionState.SelectedState -> event.bookmark?.let { startPlayback(it) }
            is BookmarkSelectionState.DeselectedState -> event.bookmark?.let { showPlaylistDialog(it) }
            is BookmarkSelectionState.PendingState -> event.bookmark?.let { showPurchaseDialog(it) }
        }
    }

    /**
     * LOAD_PARTIAL and COMPLETED mean content can be shown, so the overlay is removed. Other
     * states are shown only while the view is visible, so a state that arrives while it is hidden
     * is not displayed.
     */
    private fun handleLoadState(state: LoadState?) {
        if (state == null) return
        when (state) {
            LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> stateView.clearContainer()
            else -> {
                if (view?.isShown == true) {
                    stateView.showMode(state.name)
                }
            }
        }
    }

    /**
     * Uses a safe cast, so the list is dropped if the adapter is unset or of another type.
     */
    private fun submitPagedList(list: PagedList<AudiobookBookmarkModel>?) {
        val adapter = binding.recyclerView.adapter as? AudiobookBookmarkAdapter
        adapter?.submitList(list)
    }

    private fun showPlaylistDialog(model: AudiobookBookmarkModel) {
        showDialog(BookmarkBottomSheet.newInstance(model, BookmarkBottomSheet.OpenType.MY_PAGE))
    }

    /**
     * Builds media that starts at the bookmark's time in milliseconds, subscribes on the IO
     * scheduler and delivers results on the main thread. On a fatal error, the handler calls
     * startPlayback again with the same model.
     */
    private fun startPlayback(model: AudiobookBookmarkModel) {
        activity?.run {
            startPlaybackPlayListItem(
                model.toMedia(model.bookmark.getBookmarkTimeMs().toLong())
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(MainThreadScheduler.mainScheduler)
                .bindCompletable(scopeProvider)
                .subscribe(object : ActivityErrorHandler(this) {
                    override fun onFatalError() {
                        startPlayback(model)
                    }
                })
        }
    }

    /**
     * The dialog is tagged with its class's simple name, and nothing is shown if there is no
     * activity.
     */
    private fun showDialog(fragment: DialogFragment) {
        activity?.run {
            val className = fragment.javaClass.simpleName
            supportFragmentManager?.let {
                fragment.show(it, className)
            }
        }
    }

    /**
     * Builds a message-only snackbar layout and hands it to the navigator.
     */
    private fun showPurchaseDialog(model: AudiobookBookmarkModel) {
        val barLayout = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder().run {
            setMessage(getString(R.string.purchase_info_msg))
            build()
        }

        navigator.onLayoutChanged(barLayout)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = inflateBinding<InfoHeaderPairBinding>(
            inflater, R.layout.fragment_my_bookmark_audiobook, container
        ).apply {
            setRowModel(this@MyBookmarkAudioBookFragment.viewModel)
            headerModel = AudiobookBookmarkAdapter(this@MyBookmarkAudioBookFragment.viewModel)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The references are cleared after super so the fragment does not keep destroyed views,
        // and the next access rebuilds the state view against the new binding.
        _binding = null
        _stateView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }
}
