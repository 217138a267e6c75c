/*
 * Shows a bottom sheet of actions for one episode and turns the events its view model emits into
 * UI work. A caller configures a Builder, usually through the companion functions, and build()
 * copies the episode and callbacks onto a new sheet. The episode must be set before the view model
 * is first read, because the view model's factory is built from it. createContentView binds the
 * layout and hands the callbacks to the view model, and onViewCreated maps each LiveData event to
 * playback, download prompts, deep links, snackbars, dialogs, comments or a web page.
 */
package app.episode3

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.api.ApiUrlResolver
import app.audio.ui.EdgeToEdgeActivity
import app.content.type.ShareEvent
import app.dialog.BaseBottomSheetFragment
import app.dialog.LikeAnimationDialog
import app.dialog.OptionsBottomSheet
import app.download7.DownloadFileManager
import app.databinding2.MoreBottomSheetClipBinding
import app.menudialog.SnackBarFactory
import app.menudialog.SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder
import app.menudialog.SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder
import app.playback3.alertMobileDataUsage
import app.playback3.startPlaybackPlayListItem
import app.playback3.subscribeWhenPlayable
import app.playback3.toMedia
import app.urlcopy.UrlCopyDialog
import app.login3.LoginManager2
import app.util2.EventTracker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.screen.comment.ExpandStyleActivity
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.scheme.ClipScheme
import com.nhn.android.minibrowser.MiniWebBrowser
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import rx.scheduler.MainThreadScheduler
import io.reactivex.schedulers.Schedulers

/**
 * 클립 더보기 시트
 * 현재 에피소드의 재생, 다운로드, 공유, 댓글, 에피소드 페이지 이동 액션을 갖고 있는 바텀시트 담당
 */
class ClipMoreSheet : BaseBottomSheetFragment() {

    /**
     * Must be assigned before the view model is first read (in createContentView) and before
     * onResume, which reads its channel and episode numbers; isContentReady reports whether it has
     * been.
     */
    lateinit var episode: EpisodeItem
    private var progressListener: ((Int) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    private var playbackPreparer: (() -> Completable)? = null
    private var logScreen: String? = null
    private var referrer: String? = null

    /**
     * Lazy, so the factory is built from episode only on first use, by which time build() has
     * assigned it.
     */
    private val factoryLazy = lazy {
        EpisodeMoreDialogViewModel.EpisodeMoreDialogViewModelFactory(episode)
    }
    private val factory by factoryLazy

    /**
     * The factory lambda is read only when the view model is first created, so changing episode
     * later does not reach an existing view model.
     */
    private val viewModelLazy = viewModels<EpisodeMoreDialogViewModel> {
        factory
    }
    private val viewModel by viewModelLazy

    /**
     * Collects options, then build() copies them onto a fresh sheet; screen becomes the referrer,
     * which the view model receives as logSection, while logScreen stays null unless set.
     */
    class Builder(private val episode: EpisodeItem) {

        var screen: String = "clip more"
        var indexChanged: ((Int) -> Unit)? = null
        private var dismiss: (() -> Unit)? = null
        var playbackPreparer: (() -> Completable)? = null
        var logScreen: String? = null

        /** The channel's number is handed to it when the sheet's channel is tapped. */
        fun setOnIndexChanged(listener: (Int) -> Unit) {
            indexChanged = listener
        }

        /**
         * Replaces the default "clip more" referrer.
         */
        fun setLogReferrer(referrer: String) {
            screen = referrer
        }

        /**
         * The setters on the new sheet only store values; they reach the view model later, in
         * createContentView.
         */
        fun build(): ClipMoreSheet {
            return ClipMoreSheet().apply {
                episode = this@Builder.episode
                setProgressListener(indexChanged)
                setDismissListener(dismiss)
                setPlaybackPreparer(playbackPreparer)
                setLogScreen(logScreen)
                setReferrer(screen)
            }
        }
    }

    /**
     * Logs a share tap under logScreen with the tapped view's id.
     */
    private fun onShareMoreClicked(view: View) {
        EventTracker.trackShareButton(logScreen, "clip more_share", view.id)
    }

    /**
     * With no preparer, Completable.complete() takes its place and concatArray simply starts the
     * playlist. Otherwise the preparer must complete before startPlaybackPlayListItem is
     * subscribed, and an error in it ends the chain before playback starts.
     */
    private fun playEpisode(episode: EpisodeItem) {
        val items = episode.toMedia()

        val preparer = playbackPreparer?.invoke() ?: Completable.complete()

        // Work runs on the io scheduler and completes on the main thread; subscribeWhenPlayable
        // receives disposables, which this sheet clears on dismiss and destroy.
        val medias = Completable.concatArray(preparer, startPlaybackPlayListItem(items))
            .subscribeOn(Schedulers.io())
            .observeOn(MainThreadScheduler.mainThread())

        medias.subscribeWhenPlayable(
            items, requireActivity(), disposables
        )
    }

    /**
     * The pair holds the cancel callback first and the episode second. The mobile-data alert
     * appears only when the host is an EdgeToEdgeActivity; confirming enqueues a download from the
     * episode's fields, and cancelling runs the callback. In any other host nothing happens.
     */
    private fun showDownloadPermission(pair: Pair<() -> Unit, EpisodeItem>) {
        val cancel = pair.first
        val episodeItem = pair.second

        if(activity is EdgeToEdgeActivity)
            alertMobileDataUsage(
                requireActivity(),
                R.string.allow_and_download,
                {
                    DownloadFileManager.enqueueEpisodeDownload(
                        episodeItem.channelNo,
                        episodeItem.episodeNo,
                        episodeItem.channelName,
                        episodeItem.title,
                        episodeItem.audioId,
                        episodeItem.fileSize,
                        episodeItem.thumbnailUrl
                    )
                },
                cancel
            )
    }

    /**
     * Passes the scheme as a URI to the host's deep-link handler only for an EdgeToEdgeActivity
     * host, but closes the sheet in every case.
     */
    private fun handleClipScheme(scheme: ClipScheme) {
        if(activity is EdgeToEdgeActivity)
            (activity as EdgeToEdgeActivity).handleDeepLink(scheme.toUri())

        dismiss()
    }

    /**
     * The Unit parameter only lets this serve as an observer reference. The options sheet is shown
     * through parentFragmentManager, and its single item resets the download in the view model and
     * then shows a deleted message.
     */
    private fun showDeleteDialog(unit: Unit) {
        OptionsBottomSheet().apply {
            setTitle(R.string.remove_clip_from_my_device)
            setItem(R.string.delete_download) {
                viewModel.onDownloadReset()
                showSnackbar(binding.containerSnackbar, getString(R.string.message_download_deleted))
            }
        }.show(parentFragmentManager, null)
    }

    /**
     * title fills the placeholder in the download-complete string.
     */
    private fun showDownloadComplete(title: String) {
        showSnackbar(binding.containerSnackbar,
            getString(R.string.cdata_download_complete, title)
        )
    }

    private fun showMessage(msgId: Int) {
        showSnackbar(binding.containerSnackbar, getString(msgId))
    }

    private fun onLoginRequired(unit: Unit) {
        showLoginSnackbar(binding.containerSnackbar)
    }

    /**
     * Opens a new LikeAnimationDialog each time likeEvent fires; the event value is ignored.
     */
    private fun showInfoDialog(unit: Unit) {
        LikeAnimationDialog(requireContext()).show()
    }

    /**
     * The comment URL is the phase-specific template with channelNo and episodeNo formatted into
     * it in that order; title comes from the shareTitle event.
     */
    private fun openComments(title: String) {
        ExpandStyleActivity.startComment(requireActivity(),
            title,
            String.format(
                ApiUrlResolver.getStringByPhase(R.string.url_comment_episode, activity),
                episode.channelNo,
                episode.episodeNo
            )
        )
    }

    /**
     * The link text is the login string, and tapping it calls onLoginClick.
     */
    private fun showLoginSnackbar(viewTarget: ViewGroup) {
        SnackBarFactory.create(
            context,
            viewTarget,
            LinkableSnackBarBuilder()
                .setMessage(requireContext().getString(R.string.you_need_to_login))
                .setLink(requireContext().getString(R.string.login))
                .setListener { onLoginClick(it) }
                .build()
        ).show()
    }

    private fun onLoginClick(view: View) {
        LoginManager2.instance.startLoginActivityIfNeeded(context)
    }

    /**
     * Plain messages go into the layout's snackbar container rather than the activity window.
     */
    private fun showSnackbar(viewTarget: ViewGroup, msg: String) {
        SnackBarFactory.create(
            context,
            viewTarget,
            PanelSnackBarBuilder().setTitle(msg).build()
        ).show()
    }

    private fun dismissSheet(value: Unit) {
        dismiss()
    }


    /**
     * Shown on the activity's fragment manager, not parentFragmentManager, with shareEvent as the
     * action provider.
     */
    private fun showShareSheet(shareEvent: ShareEvent) {
        UrlCopyDialog().apply {
            setClickListener(::shareChannel)
            setActionProvider(shareEvent)
            setClickListener(::onShareMoreClicked)
        }.show(requireActivity().supportFragmentManager, null)
    }

    private fun shareChannel(view: View) {
        EventTracker.trackShareButton("channel", "channel_share", view.id)
    }
    fun setReferrer(referrer: String?) {
        this.referrer = referrer
    }

    fun setPlaybackPreparer(action: (() -> Completable)?) {
        playbackPreparer = action
    }

    fun setDismissListener(dismiss: (() -> Unit)?) {
        dismissListener = dismiss
    }

    fun setProgressListener(indexChanged: ((Int) -> Unit)?) {
        progressListener = indexChanged
    }

    fun setLogScreen(screen: String?) {
        this.logScreen = screen
    }

    /**
     * False until episode is assigned, for example on a sheet created with the bare constructor
     * instead of the Builder.
     */
    override fun isContentReady(): Boolean = this::episode.isInitialized

    private lateinit var binding: MoreBottomSheetClipBinding
    /**
     * Holds the playback subscriptions of this sheet; clear() rather than dispose() keeps it
     * usable if the same instance is shown again.
     */
    private val disposables = CompositeDisposable()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Setting lifecycleOwner lets the layout's bindings follow the view model's LiveData. This
        // is the first read of viewModel, so episode must already be set, and callbacks set on the
        // sheet after this point no longer reach the view model.
        binding = MoreBottomSheetClipBinding.inflate(inflater, container, false).apply {
            setModel(viewModel)
            lifecycleOwner = viewLifecycleOwner
        }
        viewModel.logScreen = logScreen
        viewModel.logSection = referrer
        viewModel.channelClickAction = progressListener
        viewModel.dismissAction = dismissListener
        return binding.root
    }

    override fun getTheme(): Int {
        return R.style.BaseBottomSheetDialog
    }

    /**
     * Cancelling, by tapping outside or pressing back, is logged as a blank tap; closing through
     * dismiss() does not pass through here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        EventTracker.trackSiteEvent("clip more", "blank_tap")
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Both dismiss and destroy clear disposables, so pending playback work stops at whichever
        // comes first.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the comment count each time the sheet resumes, not only on first display.
        viewModel.requestCommentCount(episode.channelNo, episode.episodeNo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once after the first layout, then unregisters itself. Making peekHeight the full
        // display height lets the collapsed sheet show its whole content instead of a partial
        // peek.
        view.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val dialog = dialog as? BottomSheetDialog ?: return
                val sheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                if (sheet != null) {
                    val bottomSheetBehavior =
                        BottomSheetBehavior.from(sheet)
                    bottomSheetBehavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
                }
            }
        })

        // Each event maps to one handler and is bound to the view lifecycle, so no handler runs
        // after the view is destroyed.
        viewModel.closeEvent.observe(viewLifecycleOwner, ::dismissSheet)
        viewModel.deleteEvent.observe(viewLifecycleOwner, ::showDeleteDialog)
        viewModel.completedTitle.observe(viewLifecycleOwner, ::showDownloadComplete)
        viewModel.toastMessage.observe(viewLifecycleOwner, ::showMessage)
        viewModel.loginRequired.observe(viewLifecycleOwner, ::onLoginRequired)
        viewModel.likeEvent.observe(viewLifecycleOwner, ::showInfoDialog)
        // shareTitle opens the comments screen, not a share action.
        viewModel.shareTitle.observe(viewLifecycleOwner, ::openComments)
        viewModel.shareEvent.observe(viewLifecycleOwner, ::showShareSheet)
        viewModel.episodeEvent.observe(viewLifecycleOwner, ::playEpisode)
        viewModel.downloadConfirm.observe(viewLifecycleOwner, ::showDownloadPermission)
        viewModel.clipEvent.observe(viewLifecycleOwner, ::handleClipScheme)
        // An empty URL is ignored; any other value opens MiniWebBrowser with the URL as intent
        // data.
        viewModel.pageUrl.observe(viewLifecycleOwner) {
            if(it.length > 0){
                val intent = Intent(activity, MiniWebBrowser::class.java)
                intent.data = Uri.parse(it)
                startActivity(intent)
            }
        }
    }

    /**
     * A null tag falls back to the class's simple name, "ClipMoreSheet".
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag ?: ClipMoreSheet::class.java.simpleName)
    }

    companion object FACTORY {

        /**
         * buildAction runs on the Builder before build(), so any option it sets is copied onto the
         * sheet.
         */
        fun create(episode: EpisodeItem, buildAction: Builder.() -> Unit): ClipMoreSheet {
            return Builder(episode).apply(buildAction).build()
        }

        /**
         * Uses the EpisodeItem held by the local episode, so local entries get the same sheet as
         * other episodes.
         */
        fun createFromLocal(episode: LocalEpisodeVO, buildAction: Builder.() -> Unit): ClipMoreSheet {
            return Builder(episode.episodeItem).apply(buildAction).build()
        }
    }
}
