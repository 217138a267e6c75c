/*
 * Shows the list of downloaded clips and turns the view model's events into list updates, playback
 * requests, delete bottom sheets and analytics events. Three LiveData streams are observed with
 * the view lifecycle: events go to setClipListAction, mergedState drives a loading or empty
 * overlay, and clips are submitted to the adapter. onCreateView must run first, because it assigns
 * the binding and adapter that the observers and the overlay read. The overlay container is built
 * lazily, cached, and dropped in onDestroyView. On each resume, clips whose download timestamp is
 * not positive trigger a dialog that can persist them and reload the list.
 */
package download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.audio.ui.AudioClipFragment
import app.audio.ui.DataBindingHelper
import app.databinding2.BaseTitleIconBinding
import app.databinding2.InfoHeaderOrderBinding
import app.dialog.OptionsBottomSheet
import app.download7.DownloadFileManager
import app.ext.addDisposable
import app.image.LayoutModeContainer
import app.menudialog.SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder
import app.notice.DeleteErrorFileDialog
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackCommands
import app.tab.ChannelSortOrder
import app.tab.LoadState
import app.tab.PageRenderer
import app.util2.DialogUtils
import app.util2.EventTracker
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.player.model.Media
import com.naver.naveraudio.ui.main.MainViewModel
import io.reactivex.Completable

class DownloadClipFragment : AudioClipFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException, so
     * every view-dependent call must come after that point.
     */
    private lateinit var binding: InfoHeaderOrderBinding
    /**
     * Scoped to the host activity, so snack bar events posted here are handled outside this
     * fragment.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()

    /**
     * Scoped to this fragment; the adapter and the header binding both receive this same instance
     * in onCreateView.
     */
    private val downloadViewModel by viewModels<DownloadClipViewModel>()

    /**
     * Cache for stateView; it is reset to null in onDestroyView so the next view builds a
     * container on its own binding's stub.
     */
    private var _stateView: LayoutModeContainer? = null
    private val stateView: LayoutModeContainer
        get() = _stateView ?: run {
        // The map keys must equal LoadState names, because setLoadingState passes state.name to
        // showMode to pick the layout.
        LayoutModeContainer(
            binding.emptyStub.viewStub,
            mapOf(
                "LOADING" to R.layout.layout_content_loading,
                "EMPTY_CONTENT" to R.layout.layout_library_empty
            ),
            R.layout.libaray_top_stack_stub_view_container,
            object : PageRenderer {
                // The work runs inside a Completable whose subscription is added to disposables,
                // so a failed bind is logged instead of thrown.
                override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                    disposables.addDisposable(
                        Completable.fromCallable {
                            // Only the empty layout gets a title set; the loading layout is
                            // inflated as is.
                            if (layout.first == "EMPTY_CONTENT") {
                                // Binds the container's first child, so the empty layout's root
                                // view must be a data-binding layout of that type, or bind returns
                                // null and the title is skipped.
                                DataBindingUtil.bind<BaseTitleIconBinding>(container.getChildAt(0))
                                    ?.setTitle(ResourceUtils.getString(R.string.there_is_no_downloaded_clip))
                            }
                        }
                            .subscribe({

                            }, {
                                playback.log.Logger2.e(it)
                            })
                    )
                }
            }
        )
    }.also { _stateView = it }

    /**
     * Uses viewLifecycleOwner so these observers are removed with the view and added again on the
     * next onViewCreated.
     */
    private fun observeViewModel() {
        downloadViewModel.events.observe(
            viewLifecycleOwner,
            Observer { setClipListAction(it) }
        )

        downloadViewModel.mergedState.observe(
            viewLifecycleOwner,
            Observer { setLoadingState(it) }
        )

        downloadViewModel.clips.observe(
            viewLifecycleOwner,
            Observer { (binding.list.adapter as? MyDownloadClipAdapter)?.submitList(it) }
        )
    }

    private fun setClipListAction(clipAction: ClipListAction) {
        // Every action is ignored while the list has no adapter of this type.
        val adapter = binding.list.adapter as? MyDownloadClipAdapter ?: return
        when (clipAction) {
            is ClipListAction.EmptyAction -> {
                // When the clips have not loaded yet (value is null), no dialog is shown.
                downloadViewModel.clips.value?.apply {
                    showDeleteAllDialog(this)
                }
            }
            is ClipListAction.IndexSelected -> {
                // Converts the model index to an adapter position before refreshing that single
                // row.
                adapter.notifyItemChanged(adapter.toAdapterPosition(clipAction.index))
            }
            is ClipListAction.IndexClicked -> {
                adapter.notifyItemChanged(adapter.toAdapterPosition(clipAction.index))
            }
            is ClipListAction.IndexMoved -> {
                // A move refreshes the whole list rather than a single row.
                adapter.notifyDataSetChanged()
            }
            is ClipListAction.OrderChanged -> {
                sendOrderLog(clipAction.order)
            }
            is ClipListAction.MediaRemoved -> {
                togglePlayback(clipAction.key)
            }
            is ClipListAction.MediaSelected -> {
                playClip(clipAction.key)
            }
            is ClipListAction.ClipSelected -> {
                showDeleteDialog(clipAction.clip)
            }
            is ClipListAction.ChannelSelected -> {
                showDeleteChannelDialog(clipAction.channelNo)
            }
        }
    }

    /**
     * A null state is ignored; LOAD_PARTIAL and COMPLETED remove the overlay so the list shows,
     * and every other state shows the layout mapped to its name.
     */
    private fun setLoadingState(state: LoadState?) {
        state ?: return
        when (state) {
            LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> {
                stateView.clearContainer()
            }
            else -> {
                stateView.showMode(state.name)
            }
        }
    }

    private fun showDeleteAllDialog(clips: List<LocalEpisodeVO>) {
        OptionsBottomSheet().apply {
            setTitle(R.string.remove_all_clip_from_my_device)

            setItem(R.string.remove_all) {
                // Removes the whole list that was passed in when the sheet opened, not the clips
                // value at confirm time.
                DownloadFileManager.removeEpisodes(clips)
                mainViewModel.getSnackBarEvent().postValue(
                    PanelSnackBarBuilder()
                        .setTitleRes(R.string.message_download_deleted)
                        .build()
                )
                EventTracker.trackEventChecked("my_page_v2", "downloaded_clip", "delete_all_ok")

            }
            show(childFragmentManager, null)
        }
        // Logged when the sheet opens; the matching "ok" event is logged only inside the confirm
        // item.
        EventTracker.trackEventChecked("my_page_v2", "downloaded_clip", "delete_all_icon")
    }

    private fun showDeleteDialog(vo: LocalEpisodeVO) {
        OptionsBottomSheet().apply {
            setTitle(R.string.remove_clip_from_my_device)

            setItem(R.string.delete_download) {
                DownloadFileManager.removeLocalEpisode(vo)
                mainViewModel.getSnackBarEvent().postValue(
                    PanelSnackBarBuilder()
                        .setTitleRes(R.string.message_download_deleted)
                        .build()
                )
                EventTracker.trackEventChecked("my_page_v2", "downloaded_clip", "delete_ok")

            }
            show(childFragmentManager, null)
        }
        EventTracker.trackEventChecked("my_page_v2", "downloaded_clip", "delete_icon")
    }

    private fun showDeleteChannelDialog(channelNo: Int) {
        // With no loaded clips, no sheet appears, yet the icon event at the end is still logged.
        downloadViewModel.clips.value?.let { clips ->
            OptionsBottomSheet().apply {
                setTitle(R.string.remove_all_channel_msg)
                setItem(R.string.remove_all_channel_confirm) {
                    DownloadFileManager.removeEpisodes(
                        ArrayList<LocalEpisodeVO>().apply {
                            for (item in clips) {
                                if (item.channelNo == channelNo) {
                                    add(item)
                                }
                            }
                        }
                    )
                    mainViewModel.getSnackBarEvent().postValue(
                        PanelSnackBarBuilder()
                            .setTitleRes(R.string.message_download_deleted)
                            .build()
                    )
                    EventTracker.trackEventChecked("my_page_v2", "downloaded_clip", "delete_channel_ok")

                }
                show(childFragmentManager, null)
            }
        }
        EventTracker.trackEventChecked("my_page_v2", "downloaded_clip", "delete_channel_icon")
    }

    /**
     * With no attached activity, nothing is played and no event is logged.
     */
    private fun playClip(media: Media) {
        activity?.apply {
            // The start command is passed to MobileDataUsageGuard together with the media, and its
            // subscription is kept in disposables.
            MobileDataUsageGuard.subscribeWhenPlayableForMedia(
                PlaybackCommands.startPlaybackPlayListItem(media),
                media,
                this,
                disposables
            )
            EventTracker.trackEventChecked("my_page_v2", "downloaded_clip", "clip")
        }
    }

    private fun sendOrderLog(order: ChannelSortOrder) {
        EventTracker.trackEventChecked("my_page_v2", "downloaded_clip", order.action)
    }

    private fun togglePlayback(media: Media) {
        activity?.apply {
            MobileDataUsageGuard.subscribeWhenPlayableForMedia(
                PlaybackCommands.togglePlaybackItem(media),
                media,
                this,
                disposables
            )
            // Logs "select_clip" when the view model reports no playback and "pause_clip"
            // otherwise, checked right after the toggle was requested.
            if (downloadViewModel.isPlaying().not()) {
                EventTracker.trackEventChecked("my_page_v2", "downloaded_clip", "select_clip")
            } else {
                EventTracker.trackEventChecked("my_page_v2", "downloaded_clip", "pause_clip")
            }
        }
    }

    private fun setupOrderHeader() {
        // The header@ label lets the item lambdas set the header's orderText instead of a property
        // of the bottom sheet.
        binding.infoHeader.apply header@{
            // The header starts with the recent-order label; the view model's initial order is not
            // set here.
            orderText = getString(R.string.lately)
            orderClickListener = {
                OptionsBottomSheet().apply {
                    setItems(
                        listOf(
                            Item(R.string.lately, R.color.aL) {
                                this@header.orderText =
                                    getString(R.string.lately)

                                // The header text changes first, then the view model is asked to
                                // re-sort.
                                downloadViewModel.selectOrder(ChannelSortOrder.RECENT_ORDER)
                            },
                            Item(R.string.by_channel, R.color.aL) {
                                this@header.orderText =
                                    getString(R.string.by_channel)

                                downloadViewModel.selectOrder(ChannelSortOrder.CHANNEL_ORDER)
                            }
                        )
                    )
                    show(childFragmentManager, null)
                }
            }
        }
    }

    private fun showSyncDialog(syncList: List<LocalEpisodeVO>?) {
        // The dialog shows only for a non-empty list and only while no other dialog is visible in
        // childFragmentManager, so repeated resumes don't stack copies.
        if (!syncList.isNullOrEmpty() && !DialogUtils.hasVisibleDialog(childFragmentManager)) {
            DeleteErrorFileDialog.newInstance().apply {
                // Only cancel has an action: it persists the given clips and then reloads the
                // download items; confirm passes null.
                setCallbacks(onConfirm = null, onCancel = {
                    downloadViewModel.persistClips(syncList)
                    downloadViewModel.reloadDownloadItems()
                })
                show(childFragmentManager, null)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return (DataBindingHelper.inflateBinding<InfoHeaderOrderBinding>(
            this@DownloadClipFragment,
            inflater,
            R.layout.fragment_download_clip,
            container,
            false
        ) as InfoHeaderOrderBinding).also {
            // The adapter is built before the binding is stored, so observers started later in
            // onViewCreated can find it on the list.
            it.setOrderModel(MyDownloadClipAdapter(downloadViewModel))
            it.setHeaderModel(downloadViewModel)
            binding = it
        }.run {
            // Runs after binding is assigned, since the header setup reads binding.infoHeader.
            setupOrderHeader()
            root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached container so it is not reused with a destroyed view's stub.
        _stateView = null
    }

    override fun onResume() {
        super.onResume()
        // Checks the last loaded clips on every resume; for example, clips with timestamps 0 and
        // -1 are both passed to showSyncDialog, and a null value skips the check.
        downloadViewModel.clips.value?.apply {
            filter { it.downloadTimestamp <= 0 }.toList().apply {
                showSyncDialog(this)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    companion object {

        fun newInstance(): DownloadClipFragment = DownloadClipFragment()
    }
}
