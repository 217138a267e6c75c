/*
 * Shows one audiobook's chapters in a paged RecyclerView with a sticky, clickable header, driven
 * by a ChaptersViewModel that is built for the audiobook id. Adapter clicks go as method
 * references into that view model. Its LiveData events come back through the observers set up in
 * onViewCreated, and the fragment turns them into header updates, snackbars, mobile-data alerts,
 * device dialogs or bottom sheets. A second view model, AudiobookEndViewModel, is scoped to the
 * parent fragment and carries a sample-request flag and a ready flag. The view binding is valid
 * only between onCreateView and onDestroyView, and messages are shown only after
 * setMessageListener has given a sink.
 */
package audiobook.chapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import app.audiobook.end.AudiobookEndViewModel
import app.databinding2.ChaptersBinding
import app.device.DeviceRegistration
import app.device.MyRegistrationState
import app.dialog.OptionsBottomSheet
import app.download7.AudiobookDownloadUtils
import app.event.RefreshEvent
import app.login3.LoginManager2
import app.menudialog.SnackBarFactory
import app.playback3.MobileDataUsageGuard
import app.tab.TopPaddingDecoration
import app.tracking.Tracker
import app.ui.header.StickyHeaderDecoration
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.CheckDialog
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.network.api.response.MyRegisteredDeviceResponse
import playback.log.Logger2
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class AudiobookEndFragment : Fragment() {

    companion object {

        /**
         * The id goes into the arguments bundle so it survives when the fragment is recreated. The
         * lazy audiobookId property reads it back under the same "audiobookId" key.
         */
        fun newInstance(audiobookId: String): AudiobookEndFragment {
            val fragment: AudiobookEndFragment = AudiobookEndFragment()
            val bundle: Bundle = Bundle()
            bundle.putString("audiobookId", audiobookId)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * This is read lazily, on first use, because arguments are not reachable before construction
     * finishes. If the key is absent it falls back to the given default.
     */
    private val audiobookId: String by lazy {
        requireArguments().getString("audiobookId", "")
    }
    private val viewModelFactory: ChaptersViewModel.ChaptersViewModelFactory by lazy {
        ChaptersViewModel.ChaptersViewModelFactory(audiobookId)
    }
    /**
     * The view model is scoped to this fragment and created through the factory, so each instance
     * gets the audiobookId read above.
     */
    private val audiobookViewModel: ChaptersViewModel by viewModels { viewModelFactory }
    private var binding: ChaptersBinding? = null
    /**
     * This throws a NullPointerException if it is used before onCreateView or after onDestroyView,
     * because binding is null outside that window.
     */
    private val nonNullBinding get() = binding!!
    /**
     * The adapter is tied to the fragment, not to its view, so it outlives view recreation. Its
     * callbacks are method references on audiobookViewModel, so creating the adapter also creates
     * that view model.
     */
    private val adapter: AudiobookEndAdapter by lazy {
        AudiobookEndAdapter(
            lifecycleOwner = this,
            onChapterClick = audiobookViewModel::onChapterClicked,
            onThumbnailClick = audiobookViewModel::onChapterPlayClicked,
            onDownloadClick = audiobookViewModel::onChapterDownloadAction,
            onDownloadAllClick = audiobookViewModel::onDownloadButtonClicked
        )
    }
    /**
     * Because ownerProducer returns the parent fragment, this instance is shared with anything
     * else scoped to the same parent. requireParentFragment throws if this fragment is not nested
     * in another fragment.
     */
    private val downloadViewModel: AudiobookEndViewModel by viewModels(
        ownerProducer = {
            requireParentFragment()
        }
    ) {
        AudiobookEndViewModel.AudiobookEndViewModelFactory(audiobookId)
    }
    /**
     * This is a snackbar sink supplied by the host. While it is null, every message method below
     * builds nothing visible and shows nothing.
     */
    private var messageListener: ((SnackBarFactory.SnackBarLayout) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChaptersBinding.inflate(inflater, container, false)
        return nonNullBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped so the fragment instance does not hold view references after its
        // view is gone.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before refreshing, so each time something sets it causes exactly one
        // refresh(true) on the next resume.
        if (downloadViewModel.isSampleRequested) {
            downloadViewModel.isSampleRequested = false
            audiobookViewModel.refresh(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The decoration is kept in a local so the touch listener and the header observers below
        // can reach it, and it is also registered on the list.
        val decor: StickyHeaderDecoration<RecyclerView.ViewHolder> =
            StickyHeaderDecoration<RecyclerView.ViewHolder>(adapter).also { d ->
                nonNullBinding.chapterList.addItemDecoration(d)
            }
        nonNullBinding.chapterList.addItemDecoration(TopPaddingDecoration(-10))
        nonNullBinding.chapterList.adapter = adapter
        nonNullBinding.chapterList.apply {
            // With a null item animator, RecyclerView applies item changes with no change
            // animations.
            itemAnimator = null
            addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(
                    rv: RecyclerView,
                    e: MotionEvent
                ): Boolean {
                    // Returning the decoration's result lets it take taps on the drawn sticky
                    // header. When it returns true, the RecyclerView intercepts the gesture and
                    // the items under the header do not get it.
                    return decor.handleHeaderClick(rv, e)
                }
            })
        }
        // Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed
        // and is registered again on the next onViewCreated without piling up.
        audiobookViewModel.audiobookLiveData.observe(viewLifecycleOwner, {
            onAudiobookUpdated(it, decor)
        })
        audiobookViewModel.chapters.observe(viewLifecycleOwner, {
            submitPagedList(it)
        })
        audiobookViewModel.downloadStatus.observe(viewLifecycleOwner, {
            onDownloadStateChanged(decor, it)
        })
        audiobookViewModel.messageResEvent.observe(viewLifecycleOwner, {
            showResourceMessage(it)
        })
        audiobookViewModel.loginRequiredEvent.observe(viewLifecycleOwner, {
            showLoginRequired(it)
        })
        audiobookViewModel.notPlayableEvent.observe(viewLifecycleOwner, {
            showPurchaseInfo(it)
        })
        audiobookViewModel.errorMessageEvent.observe(viewLifecycleOwner, {
            showChapterMessage(it)
        })
        audiobookViewModel.pendingActionEvent.observe(viewLifecycleOwner, {
            showMobileDataAlert(it)
        })
        audiobookViewModel.retryEvent.observe(viewLifecycleOwner, {
            showAllowDownloadDialog(it)
        })
        audiobookViewModel.downloadDialogEvent.observe(viewLifecycleOwner, {
            onRegisterDevicesRequested(it)
        })
        audiobookViewModel.registeredStateEvent.observe(viewLifecycleOwner, {
            onRegisterDevicesStateChanged(it)
        })
        audiobookViewModel.confirmDialogEvent.observe(viewLifecycleOwner, {
            onResetDevicesRequested(it)
        })
        audiobookViewModel.deleteConfirmEvent.observe(viewLifecycleOwner, {
            onDeleteDownloadRequested(it)
        })
        audiobookViewModel.removeConfirmEvent.observe(viewLifecycleOwner, {
            onRemoveDownloadsRequested(it)
        })
        audiobookViewModel.exceptionEvent.observe(viewLifecycleOwner, {
            onSetReadyFlag(it)
        })
    }

    private fun onAudiobookUpdated(
        vo: AudiobookVO,
        decor: StickyHeaderDecoration<RecyclerView.ViewHolder>
    ) {
        // Totals and downloadability come from the audiobook value object. Calling clearHeader
        // afterwards makes the decoration drop its current header after every change, here and in
        // onDownloadStateChanged.
        adapter.updateHeader(vo.totalPlayTime, vo.chapterCount, vo.isDownloadable)
        decor.clearHeader()
    }

    private fun submitPagedList(list: PagedList<AudiobookEndChapter>) {
        adapter.submitList(list)
    }

    /**
     * This handles the retry event. It passes the allow-and-download label and the view model's
     * action straight to the mobile-data guard.
     */
    private fun showAllowDownloadDialog(onConfirm: () -> Unit) {
        MobileDataUsageGuard.alertMobileDataUsage(
            requireActivity(),
            R.string.allow_and_download,
            onConfirm
        )
    }

    /**
     * The first element of the pair supplies the maximum device count for the dialog text. The
     * second is the action to run after registration succeeds.
     */
    private fun onRegisterDevicesRequested(pair: Pair<MyRegistrationState, () -> Unit>) {
        pair.run {
            showRegisterDevicesDialog(first.maxRegisterCount, second)
        }
    }

    /**
     * Unlike onRegisterDevicesRequested, the follow-up here is fixed: once registration succeeds,
     * all chapters are queued through downloadAllChapters.
     */
    private fun onRegisterDevicesStateChanged(state: MyRegistrationState) {
        showRegisterDevicesDialog(state.maxRegisterCount) {
            audiobookViewModel.downloadAllChapters()
        }
    }

    private fun onResetDevicesRequested(pair: Pair<MyRegistrationState, () -> Unit>) {
        pair.run {
            showResetDevicesDialog(first.maxRegisterCount, second)
        }
    }

    private fun onDeleteDownloadRequested(onConfirm: () -> Unit) {
        showDeleteDownloadDialog(onConfirm)
    }

    private fun onRemoveDownloadsRequested(onConfirm: () -> Unit) {
        showRemoveDownloadsDialog(onConfirm)
    }

    /**
     * The Unit argument carries nothing. The event only signals, and the handler sets the
     * parent-scoped audiobookEvent to true.
     */
    private fun onSetReadyFlag(it: Unit) {
        downloadViewModel.audiobookEvent.value = true
    }

    /**
     * For example, 1 gives the cancel label and 2 gives the completed label. null, 0 or any other
     * value falls to the download-all label.
     */
    private fun onDownloadStateChanged(
        decor: StickyHeaderDecoration<RecyclerView.ViewHolder>,
        integer: Int?
    ) {
        // 1: download in progress, 2: every chapter downloaded
        when (integer) {
            1 -> {
                adapter.updateHeader(
                    downloadStateRes = R.string.cancel_download_audiobook_chapter
                )
            }
            2 -> {
                adapter.updateHeader(
                    downloadStateRes = R.string.download_audiobook_chapters_completed
                )
            }
            else -> {
                adapter.updateHeader(
                    downloadStateRes = R.string.download_all_audiobook_chapter
                )
            }
        }
        decor.clearHeader()
    }

    private fun showResourceMessage(messageResId: Int) {
        // The string is resolved even when no listener is set, and then discarded.
        val string: String = resources.getString(messageResId)
        messageListener?.apply {
            invoke(SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(string).build())
        }
    }

    private fun showLoginRequired(it: Unit) {
        messageListener?.apply {
            invoke(SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                .setMessage(getString(R.string.need_login_when_play_audiobook))
                .setLink(getString(R.string.login))
                .setListener { openLogin(it) }
                .build())
        }
    }

    private fun openLogin(view: View) {
        LoginManager2.startLoginActivityIfNeeded(activity)
    }

    private fun showPurchaseInfo(it: Unit) {
        // The builder is given only a message, with no link or listener, unlike the login prompt
        // above.
        messageListener?.invoke(SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder().also {
            it.setMessage(getString(R.string.purchase_info_msg))
        }.build())
    }

    /**
     * The chapter title is passed to the download utility, which formats the completion text shown
     * in a panel snackbar.
     */
    private fun showChapterMessage(chapterTitle: String) {
        val message: String = AudiobookDownloadUtils.getDownloadCompleteMessage(chapterTitle)
        messageListener?.apply {
            invoke(SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(message).build())
        }
    }

    private fun showMobileDataAlert(onConfirm: () -> Unit) {
        MobileDataUsageGuard.alertMobileDataUsage(
            requireActivity(),
            onConfirm = onConfirm
        )
    }

    /**
     * On confirm, the device reset is subscribed on the io scheduler. No observeOn is applied
     * here, so the callback runs on whatever thread delivers the result. On error the failure is
     * only logged and the callback is never called.
     */
    private fun showResetDevicesDialog(maxCount: Int, callback: () -> Unit) {
        CheckDialog.Builder()
            .title(getString(R.string.title_alert_reset_registered_devices))
            .content(getString(R.string.desc_alert_reset_registered_devices, maxCount))
            .callback(object : CheckDialog.ActionListener {
                override fun onConfirm() {
                    DeviceRegistration.resetRegisteredDevices()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(object : SingleObserver<MyRegisteredDeviceResponse> {
                            override fun onSubscribe(d: Disposable) {}
                            override fun onSuccess(t: MyRegisteredDeviceResponse) {
                                callback()
                            }

                            override fun onError(e: Throwable) {
                                Logger2.e(e)
                            }
                        })
                }

                // Cancelling does nothing, so the pending action passed in as callback is dropped.
                override fun onCancel() {}
            })
            .build()
            .show(parentFragmentManager, com.naver.naveraudio.legacy.popup.CheckDialog::class.java.simpleName)
    }

    /**
     * This reuses the reset dialog's title but has its own body text. On success it tracks a
     * RefreshEvent(true) before running the callback, so the refresh is recorded first. Errors are
     * only logged.
     */
    private fun showRegisterDevicesDialog(maxCount: Int, callback: () -> Unit) {
        CheckDialog.Builder()
            .title(getString(R.string.title_alert_reset_registered_devices))
            .content(getString(R.string.desc_confirm_register_devices, maxCount))
            .callback(object : CheckDialog.ActionListener {
                override fun onConfirm() {
                    DeviceRegistration.registerMyDevice()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(object : SingleObserver<MyRegistrationState> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onSuccess(t: MyRegistrationState) {
                                Tracker.track(RefreshEvent(true))
                                callback()
                            }

                            override fun onError(e: Throwable) {
                                Logger2.e(e)
                            }
                        })
                }

                override fun onCancel() {}
            })
            .build()
            .show(parentFragmentManager, com.naver.naveraudio.legacy.popup.CheckDialog::class.java.simpleName)
    }

    /**
     * The bottom sheet has a single item, and tapping it runs onConfirm. Nothing here runs any
     * other path when the sheet closes.
     */
    private fun showRemoveDownloadsDialog(onConfirm: () -> Unit) {
        OptionsBottomSheet()
            .also { bs ->
                bs.setTitle(R.string.confirm_remove_audiobook_downloads)
                bs.setItem(
                    textResId = R.string.remove_audiobook_downloads,
                    onClick = { onConfirm() }
                )
            }
            .show(parentFragmentManager, app.dialog.OptionsBottomSheet::class.java.simpleName)
    }

    /**
     * This has the same one-item structure as showRemoveDownloadsDialog but confirms deleting a
     * single download instead.
     */
    private fun showDeleteDownloadDialog(onConfirm: () -> Unit) {
        OptionsBottomSheet()
            .also { bs ->
                bs.setTitle(R.string.remove_clip_from_my_device)
                bs.setItem(
                    textResId = R.string.delete_download,
                    onClick = { onConfirm() }
                )
            }
            .show(parentFragmentManager, app.dialog.OptionsBottomSheet::class.java.simpleName)
    }

    /**
     * The host sets or replaces the sink, and passing null silences all snackbar messages from
     * this fragment.
     */
    fun setMessageListener(listener: ((SnackBarFactory.SnackBarLayout) -> Unit)?) {
        messageListener = listener
    }
}
