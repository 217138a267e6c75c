/*
 * Shows the user's bookmarked clips in a list backed by BookmarkViewModel, with a stub area above
 * it for loading, empty, network-error and login states. onCreateView inflates the binding and
 * gives it the view model, then onViewCreated observes events, load status and paged bookmarks for
 * the view's lifetime. Events open the bookmark bottom sheet, start playback through
 * BookmarkPlayHelper, or show a count message in a snackbar panel. The binding and the state
 * container exist only between onCreateView and onDestroyView, while playback subscriptions last
 * until onDestroy.
 */
package app.bookmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.audio.ui.AudioClipFragment
import app.audio.ui.inflateBinding
import app.bookmark2.BookmarkPlayHelper
import app.bookmark5.BookmarkBottomSheet
import app.databinding2.BaseTitleIconBinding
import app.databinding2.ContainerBinding
import app.databinding2.InfoHeaderBinding3
import app.databinding2.ItemClickableBaseBinding
import app.ext.bindCompletable
import app.image.LayoutModeContainer
import playback.log.Logger2
import app.menudialog.SnackBarFactory.PanelSnackBarLayout
import io.reactivex.disposables.CompositeDisposable
import app.tab.LoadState
import app.tab.PageRenderer
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable

class MyBookmarkClipFragment : AudioClipFragment() {

    companion object Factory {
        fun newInstance() = MyBookmarkClipFragment()
    }

    /**
     * Scoped to the fragment, so the same view model survives view recreation.
     */
    private val viewModel by viewModels<BookmarkViewModel>()
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    // Stub layouts shown above the list, keyed by load state name
    private var stateViewHolder = lazy { newStateView() }
    /**
     * The first read creates the container, which needs a live binding.
     */
    private val stateView get() = stateViewHolder.value

    /**
     * Hands LayoutModeContainer the view stub, a map from state name to layout, a container layout
     * and a renderer; the keys match the LoadState names passed in by updateLoadState.
     */
    private fun newStateView() = run {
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
                // Only EMPTY_CONTENT and UNAUTHORIZED get extra binding, and LOADING and
                // NETWORK_ERROR stay as inflated. The work is a Completable bound to the
                // fragment's lifecycle, and errors are only logged.
                override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                    Completable.fromCallable {
                        when (layout.first) {
                            "EMPTY_CONTENT" -> {
                                // Binds the container's first child and sets the empty-bookmark
                                // title; if the child has no binding, nothing is set.
                                DataBindingUtil.bind<BaseTitleIconBinding>(container.getChildAt(0))
                                    ?.also { it.title = ResourceUtils.getString(R.string.bookmark_empty) }
                            }
                            "UNAUTHORIZED" -> {
                                // The container's click listener is copied onto the first child,
                                // so both use the same handler.
                                val containerBinding = DataBindingUtil.bind<ContainerBinding>(container)
                                DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))
                                    ?.also { it.clickListener = containerBinding?.clickListener }
                            }
                        }
                        Unit
                    }.bindCompletable(AndroidLifecycleScopeProvider.from(this@MyBookmarkClipFragment))
                        .subscribe({ }, { Logger2.e(it) })
                }
            },
        )
    }
    private var _binding: InfoHeaderBinding3? = null
    /**
     * Holds the subscriptions passed to BookmarkPlayHelper; they are disposed in onDestroy, not
     * onDestroyView, so they outlive the view.
     */
    private val playbackDisposables: CompositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel.also { viewModel ->
            _binding = (inflateBinding<InfoHeaderBinding3>(inflater, R.layout.fragment_my_bookmark_clip, container)).also {
                it.choiceModel = viewModel
                it.headerModel = BookmarkClipAdapter(viewModel)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing starts only once the view exists, because the observers read binding and use
        // viewLifecycleOwner.
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Replacing the lazy holder makes the next view build a fresh state container instead of
        // reusing one tied to the destroyed stub.
        _binding = null
        stateViewHolder = lazy { newStateView() }
    }

    override fun onDestroy() {
        playbackDisposables.dispose()
        super.onDestroy()
    }

    private fun observeViewModel() {
        viewModel.run {
            // These observers stop at onDestroyView and are added again for each new view.
            events.observe(viewLifecycleOwner) { handleEvent(it) }
            status.observe(viewLifecycleOwner) { updateLoadState(it) }
            // Pages reach the RecyclerView adapter only if it is a BookmarkClipAdapter; otherwise
            // the list is dropped.
            pagedBookmarks.observe(viewLifecycleOwner) {
                (binding.recyclerView.adapter as? BookmarkClipAdapter)?.submitList(it)
            }
        }
    }

    /**
     * The count of ItemCountState is shown in the bookmark count message.
     */
    private fun handleEvent(e: BookmarkClipState) = when (e) {
        is BookmarkClipState.EpisodeItemState -> {
            // For the item events, a null item is ignored.
            e.item?.let { showMyPageDialog(it) }
        }
        is BookmarkClipState.ClipItemState -> e.item?.let { showClipInfo(it) }
        is BookmarkClipState.BookmarkItemState -> e.item?.let { onClipSelected(it) }
        is BookmarkClipState.ItemCountState -> showMessage(R.string.bookmark_count, e.count)
    }

    private fun showClipInfo(model: BookmarkClipModel) {
        // Playback gets the host activity, which is null if the fragment is detached.
        BookmarkPlayHelper.playBookmark(activity, model.toTalteNoModel(), playbackDisposables)
    }

    private fun showMyPageDialog(model: BookmarkClipModel) {
        showDialog(
            BookmarkBottomSheet.newInstance(
                model.toTalteNoModel(),
                BookmarkBottomSheet.OpenType.MY_PAGE
            )
        )
    }

    private fun onClipSelected(model: BookmarkClipModel) = run {

    }

    private fun showDialog(dialog: DialogFragment) {
        // Without an activity no dialog is shown; the tag is the dialog's class name.
        activity?.supportFragmentManager?.let {
            dialog.show(it, dialog.javaClass.simpleName)
        }
    }

    private fun updateLoadState(state: LoadState?) =
        state?.also {
            // A null state does nothing. LOAD_PARTIAL and COMPLETED clear the stub area; any other
            // state shows the layout mapped to its name, only while the fragment's view is shown.
            // For example, NETWORK_ERROR shows layout_library_network_error.
            when (state) {
                LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> stateView.clearContainer()
                else -> view?.takeIf { it.isShown }?.also { stateView.showMode(state.name) }
            }
        }

    /**
     * Formats the string with the arguments and sends it through the navigator as a snackbar panel
     * title. For example, an ItemCountState with count 3 formats bookmark_count with 3.
     */
    private fun showMessage(@StringRes stringRes: Int, vararg formatArgs: Any) =
        navigator.onLayoutChanged(PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(getString(stringRes, *formatArgs)).build())

}
