/*
 * Shows one series of a channel, with the channel and series numbers taken from the arguments that
 * newInstance stores. onCreateView inflates the layout, binds the toolbar to SeriesEndViewModel
 * and asks it for data. onViewCreated then pads for the system area, attaches the list adapter
 * with a sticky header and observes the view model's LiveData. Adapter clicks go straight to
 * view-model methods, which reply through those observed events to navigate, open dialogs, show
 * toasts, raise mobile-data alerts and refresh the header count. Errors are passed on by setting
 * loadingFlag on the ChannelEndViewModel it shares with its parent.
 */
package series.end

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import channelend.ChannelEndFragment
import channelend.ChannelEndViewModel
import app.episode3.ClipMoreSheet
import app.episode3.episodeItem
import clips.ChannelEndEpisode
import com.naver.naveraudio.R
import app.content.type.ShareEvent
import app.databinding2.TitleBarLayoutBinding
import app.dialog.OptionsBottomSheet
import app.download3.DownloadState
import app.download7.DownloadFileManager
import app.ext.systemAreaHeight
import app.ext.isNotAdded
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.rxCompletable
import app.main.BaseTabFragment
import app.menudialog.SnackBarFactory
import app.playback3.alertMobileDataUsage
import app.share2.ShareModelWrapper
import app.share2.Shareable
import app.ui.header.StickyHeaderDecoration
import app.audio.ui.inflateBinding
import app.urlcopy.UrlCopyDialog
import app.util2.EventTracker
import app.viewrx.ViewObservable

class SeriesEndFragment : BaseTabFragment() {

    override val screenName = "series"

    /**
     * Read lazily, so requireArguments runs on first use; it throws if no arguments bundle was
     * set, and getInt gives 0 when the key is absent.
     */
    private val channelNo by lazy {
        requireArguments().getInt("KEY_CHANNEL_NO")
    }

    private val seriesNo by lazy {
        requireArguments().getInt("KEY_SERIES_NO")
    }

    override val pageName: String
        get() = screenName

    override val isStatusBarVisible: Boolean
        get() = false

    /**
     * The factory reads channelNo and seriesNo, so the first access of viewModel also forces both
     * argument reads.
     */
    private val viewModel by viewModels<SeriesEndViewModel> {
        SeriesEndViewModel.Factory(channelNo, seriesNo)
    }
    private lateinit var binding: TitleBarLayoutBinding

    /**
     * Scoped to the parent fragment when there is one, otherwise to this fragment, so a hosting
     * screen sees the same ChannelEndViewModel instance.
     */
    private val parentViewModel by viewModels<ChannelEndViewModel>({ parentFragment ?: this })

    /**
     * The bound references evaluate viewModel when the adapter is first built, which happens in
     * onViewCreated.
     */
    private val adapter by lazy {
        ChannelEndAdapter(
            lifecycleOwner = this,
            onThumbnailClick = viewModel::onPlayHeaderClick,
            onEpisodeClick = viewModel::onClipClick,
            onDownloadClick = viewModel::onDownloadClick,
            onMoreClick = viewModel::onClipMoreClick
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and is assigned only here, so onViewCreated and every helper below
        // depend on this running first.
        binding = inflateBinding(inflater, R.layout.fragment_series_end, container)
        binding.setToolbarModel(viewModel)
        // Called on every view creation, including when the view is rebuilt after coming back from
        // the back stack.
        viewModel.requestData()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        EventTracker.updateSite(screenName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the transition starts, so the title bar height read after layout already
        // includes the added top padding.
        applyStatusBarPadding()
        startTitleBarTransition(view)

        binding.list.adapter = adapter
        val stickyDecoration = StickyHeaderDecoration(adapter)
        binding.list.addItemDecoration(stickyDecoration)

        with(viewModel) {
            refreshEvent.observe(viewLifecycleOwner) {
                navigator.onNavigationReset()
                EventTracker.trackEvent(screenName, "series_view", "back")
            }

            shareDataEvent.observe(viewLifecycleOwner) {
                showShareDialog(it)
            }

            channelNoEvent.observe(viewLifecycleOwner) { channelNo ->
                navigator.navigate(ChannelEndFragment.newInstance(channelNo))
                EventTracker.trackEvent(screenName, "series_view", "channel_link")
            }

            pagedList.observe(viewLifecycleOwner) {
                adapter.submitList(it)
            }

            toastEvent.observe(viewLifecycleOwner) {
                showToast(getString(it))
            }

            deleteConfirmEvent.observe(viewLifecycleOwner) {
                showRemoveDialog(it)
            }

            // The pending callback is passed to alertMobileDataUsage as its onAllowAction.
            pendingPlayAction.observe(viewLifecycleOwner) { callback ->
                alertMobileDataUsage(host = requireActivity(), onAllowAction = callback)
            }

            pendingDownloadAction.observe(viewLifecycleOwner) {
                alertMobileDataUsage(host = requireActivity(), title = R.string.allow_and_download, onAllowAction = it)
            }

            clipMoreEvent.observe(viewLifecycleOwner) { (episode, position) ->
                showMoreDialog(episode, position)
            }

            errorEvent.observe(viewLifecycleOwner) {
                // An error sets the parent's loadingFlag to true.
                parentViewModel.loadingFlag.value = true
            }

            // count!! throws if a null count is posted; once the header model is updated,
            // clearHeader is called on the sticky decoration.
            episodeCountData.observe(viewLifecycleOwner) { count ->
                adapter.updateHeaderModel(count!!)
                stickyDecoration.clearHeader()
            }
        }
    }

    /**
     * The content root gets the system area height added to its existing top padding, but the
     * title bar's top padding is replaced by it. With a top padding of 16 and a height of 24, the
     * content becomes 40 and the title bar 24. Each rebuilt view has a new binding, so the padding
     * does not pile up.
     */
    private fun applyStatusBarPadding() {
        with(binding) {
            with(contentLayout) {
                root.setPadding(
                    root.paddingLeft,
                    root.paddingTop + this@SeriesEndFragment.systemAreaHeight(),
                    root.paddingRight,
                    root.paddingBottom
                )
            }

            with(titleBar) {
                setPadding(
                    paddingLeft,
                    this@SeriesEndFragment.systemAreaHeight(),
                    paddingRight,
                    paddingBottom
                )
            }
        }
    }

    /**
     * Suspends until the fragment is resumed and the first layout pass finishes, so
     * titleBar.height is measured. AppBarLayout reports 0 when expanded and negative offsets while
     * collapsing, so an offset of -120 is dispatched as 120.
     */
    private fun startTitleBarTransition(view: View) = lifecycleScope.launchWhenResumed {
        ViewObservable.layouts(view).awaitFirst()
        with(binding) {
            collapsingToolbar.minimumHeight = titleBar.height
            appBar.addOnOffsetChangedListener { _, verticalOffset ->
                if(isNotAdded) {
                    return@addOnOffsetChangedListener
                }
                binding.titleBar.dispatchOffset(-verticalOffset)
            }
        }
    }

    private fun showShareDialog(shareData: Shareable) {
        val shareModelWrapper = ShareModelWrapper(shareData)
        val actionProvider = ShareEvent(shareModelWrapper)
        val urlCopyDialog = UrlCopyDialog().apply {
            setClickListener(::onShareClick)
            setActionProvider(actionProvider)
        }
        // The dialog is shown only while an activity is attached, but the share event is tracked
        // either way.
        activity?.supportFragmentManager?.also {
            urlCopyDialog.show(
                it,
                UrlCopyDialog::class.java.simpleName
            )
        }
        EventTracker.trackEvent(screenName, "series_view", "series_share")
    }

    private fun onShareClick(view: View) {
        EventTracker.trackShareButton(screenName, "series_share", view.id)
    }

    private fun showRemoveDialog(episode: ChannelEndEpisode) {
        OptionsBottomSheet().apply {
            setTitle(R.string.remove_clip_from_my_device)
            setItem(R.string.delete_download) {
                // When the delete item is chosen, the downloaded episode is removed; its callback
                // resets the episode's download state and shows a confirmation.
                DownloadFileManager.removeEpisodeWithCallback(
                    episode.getEpisodeLabel(),
                    episode.channelNo,
                    episode.episodeNo,
                    episode.imageUrl
                ) {
                    // postValue allows this callback to run off the main thread.
                    episode.downloadState.postValue(DownloadState.NONE)
                    showToast(getString(R.string.message_download_deleted))
                }
            }
            show(parentFragmentManager, OptionsBottomSheet::class.java.simpleName)
        }
    }

    private fun showMoreDialog(episode: ChannelEndEpisode, position: Int) {
        ClipMoreSheet.create(episode.episodeItem) {
            // The preparer returns a Completable that runs initSeriesList with the clicked
            // position and episode when it is subscribed.
            playbackPreparer = {
                rxCompletable {
                    viewModel.initSeriesList(position, episode)
                }
            }
        }.show(parentFragmentManager, null)
    }

    fun showToast(text: String) {
        // Toasts are shown as a panel snackbar through the navigator, not as an Android Toast.
        navigator.onLayoutChanged(SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(text).build())
    }

    companion object {
        @JvmStatic
        fun newInstance(channelNo: Int, seriesNo: Int) = SeriesEndFragment().apply {
            // These keys must match the ones read by the lazy channelNo and seriesNo properties.
            arguments = Bundle().apply {
                putInt("KEY_CHANNEL_NO", channelNo)
                putInt("KEY_SERIES_NO", seriesNo)
            }
        }
    }
}
