/*
 * Shows a bottom sheet of extra actions for one episode item. The sheet inflates a data-bound
 * layout backed by CreatorMoreDialogViewModel and turns each event the view model emits into UI
 * work: option sheets, snackbars, the share dialog, playback, a download prompt, the comments
 * screen or the publish editor. Instances come from create or Builder, which set episode and the
 * optional fields before the fragment is shown. Rx work collects in one CompositeDisposable, and
 * the binding exists only while the view does.
 */
package app.episode2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import app.api.ApiUrlResolver
import app.audio.ui.EdgeToEdgeActivity
import io.reactivex.schedulers.Schedulers
import app.content.type.ShareEvent
import app.databinding2.MoreBottomSheetCreatorBinding
import app.dialog.BaseBottomSheetFragment
import app.dialog.EpisodeViewModelFactory
import app.dialog.LikeAnimationDialog
import app.dialog.OptionsBottomSheet
import io.reactivex.disposables.CompositeDisposable
import app.download7.DownloadFileManager
import app.episode3.EpisodeItem
import app.login3.LoginManager2
import rx.scheduler.MainThreadScheduler
import app.menudialog.SnackBarFactory
import app.playback3.alertMobileDataUsage
import app.playback3.startPlaybackPlayListItem
import app.playback3.subscribeWhenPlayable
import app.playback3.toMedia
import app.urlcopy.UrlCopyDialog
import app.util2.MessageCallback
import app.util2.VoiceCreatorHelper
import app.util2.EventTracker
import app.util2.FragmentUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.screen.comment.ExpandStyleActivity
import com.naver.naveraudio.network.api.response.VoiceCreatorAcceptanceResponse
import com.naver.naveraudio.webview.AudiWebView
import editorlauncher.EditorLauncher
import io.reactivex.Completable

class ClipMoreDialog : BaseBottomSheetFragment() {
    private var bindingOrNull: MoreBottomSheetCreatorBinding? = null
    private val disposables = CompositeDisposable()
    /**
     * Must be assigned before the view model is first read, because the factory takes it;
     * isContentReady reports whether it has been set.
     */
    lateinit var episode: EpisodeItem
    /**
     * When set, the Completable it returns must complete before playback starts in startPlayback;
     * when null, playback starts at once.
     */
    var completableProvider: (() -> Completable)? = null
    var trackingTag: String? = null
    var source: String? = null
    /**
     * Lazy, so episode is read when the view model is first created in createContentView, not when
     * the fragment is constructed.
     */
    private val factoryLazy = lazy { EpisodeViewModelFactory(episode) }
    /**
     * Uses this fragment's own viewModelStore, so the view model lives as long as this sheet and
     * is not shared with the activity.
     */
    private val viewModelLazy = createViewModelLazy(
        viewModelClass = CreatorMoreDialogViewModel::class,
        storeProducer = {
            viewModelStore
        },
        factoryProducer = {
            factory
        }
    )
    private val factory
        get() = factoryLazy.value
    private val viewModel
        get() = viewModelLazy.value
    /**
     * Non-null only from createContentView until onDestroyView; every snackbar helper goes through
     * it.
     */
    private val binding
        get() = bindingOrNull!!

    class Builder(private val episode: EpisodeItem) {
        private var completableProvider: (() -> Completable)? = null
        private var trackingTag: String? = null
        /**
         * Only the completable provider has a setter here, so build() passes a null tracking tag
         * and this default source unless the dialog's fields are changed afterwards.
         */
        private var source: String? = "clip more"

        fun setCompletableProvider(l: () -> Completable) {
            completableProvider = l
        }

        fun build() = ClipMoreDialog().apply {
            episode = this@Builder.episode
            completableProvider = this@Builder.completableProvider
            trackingTag = this@Builder.trackingTag
            source = this@Builder.source
        }
    }

    override fun isContentReady(): Boolean = ::episode.isInitialized

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; giving it viewLifecycleOwner lets the
        // layout's bindings follow the view's lifetime rather than the fragment's.
        bindingOrNull = MoreBottomSheetCreatorBinding.inflate(inflater, container, false).apply {
            setBottomSheetModel(this@ClipMoreDialog.viewModel)
            setLifecycleOwner(viewLifecycleOwner)
        }

        // Sent every time the view is created, so a recreated view reports the same page and
        // referrer again.
        viewModel.setLogPage(trackingTag)
        viewModel.setLogReferrer(source)

        return binding.root
    }

    override fun getTheme(): Int {
        return R.style.BaseBottomSheetDialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the pending work but keeps the composite usable, so later subscriptions
        // can still be added to it.
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingOrNull = null
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Also cleared on dismiss, so playback chains do not outlive a dismissed sheet even while
        // the fragment object remains.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the count is requested again after the user comes back from
        // another screen.
        viewModel.requestCommentCount(episode.channelNo, episode.episodeNo)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so each is removed when the view is destroyed
     * and registered again when the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.deleteClipEvent.observe(viewLifecycleOwner) {
            dismissOnEvent()
        }

        viewModel.deleteEvent.observe(viewLifecycleOwner) {
            // Confirmation sheet: the download is deleted only if the user picks the delete item;
            // closing it does nothing.
            OptionsBottomSheet().apply {
                setTitle(R.string.remove_clip_from_my_device)
                setItem(R.string.delete_download) {
                    viewModel.deleteDownload()
                }
            }.show(parentFragmentManager, null)
        }

        viewModel.reportEvent.observe(viewLifecycleOwner) {
            showDeleteOptions()
        }

        viewModel.downloadMessage.observe(viewLifecycleOwner) {
            showDownloadCompleteSnackbar(it)
        }

        viewModel.messageResId.observe(viewLifecycleOwner) {
            showMessageSnackbar(it)
        }

        viewModel.deletedEvent.observe(viewLifecycleOwner) {
            showLoginSnackbar()
        }

        viewModel.shareText.observe(viewLifecycleOwner) {
            showDownloadCompleteMessage(it)
        }

        viewModel.playEvent.observe(viewLifecycleOwner) {
            showCommentDialog()
        }

        viewModel.commentText.observe(viewLifecycleOwner) {
            openExpandStyleComments(it)
        }

        viewModel.shareEvent.observe(viewLifecycleOwner) {
            showShareMenu(it)
        }

        viewModel.playEpisodeRequest.observe(viewLifecycleOwner) {
            startPlayback(it)
        }

        viewModel.voiceAcceptanceEvent.observe(viewLifecycleOwner) {
            onChallengeResponse(it)
        }

        viewModel.recordEvent.observe(viewLifecycleOwner) {
            requestDownloadPermission(it)
        }

        viewModel.reportPageEvent.observe(viewLifecycleOwner) {
            openWebPage(it)
        }

        viewModel.downloadRequestEvent.observe(viewLifecycleOwner) {
            onDownloadPermissionResult(it)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A null tag falls back to the class's simple name, "ClipMoreDialog".
        super.show(manager, tag ?: ClipMoreDialog::class.java.simpleName)
    }

    private fun dismissOnEvent() {
        dismiss()
    }

    private fun showShareMenu(shareEvent: ShareEvent) {
        // Shown on the activity's fragment manager rather than on parentFragmentManager.
        UrlCopyDialog().apply {
            setActionProvider(shareEvent)
            setClickListener {
                onShareClicked(it)
            }
        }.show(requireActivity().supportFragmentManager, null)
    }

    private fun onShareClicked(it: View) {
        // Each click is logged with the tapped view's id, so the tracker can tell the share
        // targets apart.
        EventTracker.trackShareButton(
            trackingTag,
            "clip more_share",
            it.id
        )
    }

    private fun startPlayback(item: EpisodeItem) {
        val mediaItem = item.toMedia()
        // Example: with no provider this is Completable.complete(), so concatArray moves straight
        // on to starting playback; with a provider, playback starts only after its Completable
        // completes, and if that Completable errors, playback never starts.
        val ttsReportTimer = completableProvider?.invoke() ?: Completable.complete()
        Completable.concatArray(
            ttsReportTimer,
            startPlaybackPlayListItem(mediaItem)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribeWhenPlayable(mediaItem, requireActivity(), disposables)
    }

    private fun requestDownloadPermission(item: EpisodeItem) {
        VoiceCreatorHelper.checkAcceptance(
            requireActivity() as EdgeToEdgeActivity, item.channelNo, object : MessageCallback {
                override fun showMessage(message: String) {
                    // Works out to activity != null && !isFinishing; the message is dropped when
                    // the host is gone or finishing.
                    if (activity != null && (activity == null || !activity!!.isFinishing)) {
                        showSnackbar(binding.containerSnackbar, message)
                    }
                }

                override fun isValid() {
                    // A passed acceptance check closes this sheet.
                    dismiss()
                }
            }
        )
    }

    private fun openWebPage(it: String) {
        AudiWebView.open(activity, it)
    }

    private fun onDownloadPermissionResult(it: Pair<() -> Unit, EpisodeItem>) {
        // The view model sends the cancel callback first and the episode to download second.
        val onCancel = it.first
        val item = it.second

        // If the host is not an EdgeToEdgeActivity, neither the download nor onCancel runs.
        if (activity is EdgeToEdgeActivity) {
            // Asks about mobile data first: Allow queues the download from the item's fields, and
            // Cancel runs the view model's callback.
            alertMobileDataUsage(
                requireActivity(),
                R.string.allow_and_download,
                onAllowAction = {
                    DownloadFileManager.enqueueEpisodeDownload(
                        item.channelNo,
                        item.episodeNo,
                        item.channelName,
                        item.title,
                        item.audioId,
                        item.fileSize,
                        item.thumbnailUrl
                    )
                },
                onCancelAction = {
                    onCancel()
                }
            )
        }
    }

    private fun showDeleteOptions() {
        // Reached from reportEvent; only picking the delete item calls requestDeleteClip.
        OptionsBottomSheet().apply {
            setTitle(R.string.the_clip_is_deleted)
            setItem(R.string.delete_record) {
                viewModel.requestDeleteClip()
            }
        }.show(parentFragmentManager, null)
    }

    private fun showDownloadCompleteSnackbar(message: String) {
        showSnackbar(binding.containerSnackbar, getString(R.string.cdata_download_complete, message))
    }

    private fun showMessageSnackbar(resId: Int) {
        showSnackbar(binding.containerSnackbar, getString(resId))
    }

    private fun showLoginSnackbar() {
        showLoginSnackbar(binding.containerSnackbar)
    }

    private fun showDownloadCompleteMessage(shareInfo: String) {
        showSnackbar(
            binding.containerSnackbar,
            getString(R.string.cdata_download_complete, shareInfo)
        )
    }

    private fun showCommentDialog() {
        LikeAnimationDialog(requireContext()).apply { show() }
    }

    private fun openExpandStyleComments(title: String) {
        // The URL template is chosen for the current phase and takes channelNo and episodeNo as
        // its two format arguments, in that order; it uses this dialog's episode, not one sent by
        // an event.
        val pageUrl = String.format(
            ApiUrlResolver.getStringByPhase(
                R.string.url_comment_episode,
                activity
            ), episode.channelNo, episode.episodeNo
        )
        // The title comes from the view model's commentText event.
        ExpandStyleActivity.startComment(requireActivity(), title, pageUrl)
    }

    private fun showLoginSnackbar(container: ViewGroup) {
        // Unlike showSnackbar, this one carries a login link whose tap goes to loginListener.
        SnackBarFactory.create(
            context, container,
            SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                .setMessage(requireContext().getString(R.string.you_need_to_login))
                .setLink(requireContext().getString(R.string.login))
                .setListener { loginListener(it) }
                .build()
        ).show()
    }

    private fun loginListener(view: View) {
        // Starts the login screen only when the manager decides it is needed.
        LoginManager2.startLoginActivityIfNeeded(context)
    }

    private fun showSnackbar(container: ViewGroup, message: String) {
        SnackBarFactory.create(
            context, container,
            SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
                .setTitle(message)
                .build()
        ).show()
    }

    /**
     * The pair holds the acceptance response first and the episode second.
     */
    private fun onChallengeResponse(it: Pair<VoiceCreatorAcceptanceResponse, EpisodeItem>) {
        val response = it.first
        val episode = it.second

        // Returns before any binding or activity access when the fragment can no longer use its
        // view.
        if (FragmentUtils.isFragmentUnavailable(this)) return

        // Three outcomes: outside the period, a snackbar says the challenge has ended; inside it
        // with a registered episode, the editor opens and the sheet closes; inside it with none
        // registered, nothing happens.
        if (!response.isWithinPeriod) {
            showSnackbar(binding.containerSnackbar, getString(R.string.challenge_has_ended))
        } else if (response.isHasRegistEpisode) {
            EditorLauncher.startPublishActivity(
                requireActivity(),
                episode.channelNo,
                episode.episodeNo,
                true
            )
            dismiss()
        }
    }

    companion object {
        /**
         * buildAction runs on the Builder before build(), for example create(item) {
         * setCompletableProvider { timer } }.
         */
        fun create(
            episode: EpisodeItem,
            buildAction: (Builder.() -> Unit)
        ): ClipMoreDialog = Builder(episode).apply(buildAction).build()
    }
}
