/*
 * Shows the playback playlist as a bottom sheet for drive mode and starts playback of whichever
 * episode or chapter the user picks. The sheet starts hidden, expands shortly after its first
 * layout, and its reaching STATE_HIDDEN finishes the activity. Observers registered on
 * PlaybackPlaylistViewModel in onCreate push play requests, progress, titles, sheet states and
 * snackbar events into this screen. After a short delay the shared PlayList paged list is
 * observed, and bindPagedList chooses one of four adapters from PlayList.playType and scrolls to
 * the playing item. Playback failures go to the nested error handlers, which show snackbars or
 * post the item back once to retry.
 */
package com.naver.naveraudio.ui.playlist

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.legacy.vo.PlayRecordIdProvider
import com.naver.naveraudio.playlist.ui.LockableBottomSheetBehavior
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity
import com.naver.naveraudio.ui.main.MainActivity
import app.audio.ui.OrientationFixActivity
import app.audio.ui.DataBindingHelper
import app.audio.model.PlayItem
import app.databinding2.LoadingStateBinding
import app.episodes.EpisodeListAdapter
import app.episodes.EpisodeListAdapter2 as EpisodePlayListAdapter
import app.episodes.AudiobookChapterAdapter as ChapterPlayListAdapter
import app.episodes.ChapterListAdapter as ChapterSnapshotAdapter
import app.event.PlaybackProgressEvent
import app.exception.StorageException
import app.ext.addDisposable
import app.login3.LoginManager2
import app.menudialog.SnackBar
import app.menudialog.SnackBarFactory
import app.playback3.PlaybackCommands
import app.playback3.toMedia
import app.playlist2.PlayType
import app.scheme.findParser
import app.util2.DensityUtils
import app.util2.EventTracker
import activity.error.ActivityErrorHandler
import error.TimeoutException2
import playlist.PlayList
import playlist3.RepeatMode
import playlistpanel.PlaybackPlaylistViewModel
import playback.log.Logger2
import app.viewrx.ViewObservable
import ui.decoration.DividerDecoration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class DriveModePlayListActivity : OrientationFixActivity(), CoroutineScope {

    companion object {
        private const val EXTRA_SCHEME = "scheme"

        /** The scheme, when given, is handled once the screen is up (a PLAYLIST move with PLAY starts playback). */
        @JvmOverloads
        fun start(context: Context, scheme: AudioClipScheme? = null) {
            val intent = Intent(context, DriveModePlayListActivity::class.java)
            scheme?.let { intent.putExtra(EXTRA_SCHEME, it) }
            context.startActivity(intent)
        }

        /**
         * Same as start with no scheme, so no deep link is handled on arrival.
         */
        fun launch(context: Context) = start(context)
    }

    /**
     * SupervisorJob lets one failed child coroutine end without cancelling the others; onDestroy
     * cancels it, which stops any pending computeCurrentPosition work.
     */
    private val job = SupervisorJob()

    /**
     * Logs any uncaught exception from a coroutine launched in this scope instead of letting it
     * reach the thread.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger2.e(throwable)
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + exceptionHandler

    private val disposables = CompositeDisposable()

    /**
     * The first access inflates the layout and sets it as the content view, so it must not be
     * touched before super.onCreate; the first use is binding.setState in onCreate.
     */
    private val binding: LoadingStateBinding by lazy {
        DataBindingHelper.setContentBinding<LoadingStateBinding>(this, R.layout.activity_drive_mode_playlist)
    }

    private val viewModel: PlaybackPlaylistViewModel by viewModels()

    /**
     * Set in onCreate so the observers can use it before any list arrives; bindPagedList replaces
     * it with a new instance each time a CLIP_ALL list is bound.
     */
    private lateinit var episodesPlayListAdapter: EpisodePlayListAdapter

    private lateinit var chaptersPlayListAdapter: ChapterPlayListAdapter

    private var snackBar: SnackBar? = null

    /**
     * Guards setupBottomSheet, which runs from onCreate and again on every shuffleEnabled
     * emission.
     */
    private var isBottomSheetSetUp = false

    /**
     * Holds the last episode whose fatal error already caused a retry; it is compared by identity
     * in EpisodePlayErrorHandler.
     */
    private var retriedEpisode: LocalEpisodeVO? = null

    private var retriedChapter: LocalAudiobookChapterVO? = null

    /**
     * Created once and reused across list updates, unlike the two play-list adapters, which
     * bindPagedList rebuilds.
     */
    private val clipSnapshotAdapter by lazy {
        EpisodeListAdapter(viewModel)
    }

    private val chapterSnapshotAdapter by lazy {
        ChapterSnapshotAdapter(viewModel)
    }

    /**
     * Finds the playing item's index off the main thread and hands it to block on Main, the
     * scope's dispatcher. indexOfFirst returns -1 when PlayList.playContentId is not in the list,
     * and scrollToCenter ignores negative positions.
     */
    private fun computeCurrentPosition(
        list: List<PlayRecordIdProvider>,
        block: (Int) -> Unit
    ) = launch {
        val position = withContext(Dispatchers.Default) {
            val contentId = PlayList.playContentId
            list.indexOfFirst {
                it.contentsId == contentId
            }
        }

        block(position)
    }

    @SuppressLint("AutoDispose")
    private fun setupBottomSheet() {
        if (isBottomSheetSetUp) return
        isBottomSheetSetUp = true
        val bottomSheet = binding.bottomSheet
        disposables.addDisposable(
            ViewObservable.layouts(bottomSheet)
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val layoutManager = (binding.emptyView.recyclerView.layoutManager
                            as? LinearLayoutManager
                        ) ?: return@subscribe

                    binding.emptyView.recyclerView.addItemDecoration(
                        DividerDecoration(
                            context = this,
                            orientation = layoutManager.orientation,
                            dividerDrawableResId = R.drawable.shape_divider_playlist_drivemode,
                            paddingSideResId = R.dimen.drive_mode_playlist_horizontal_margin
                        )
                    )
                }
        )

        // This is called on every shuffleEnabled emission as well as from onCreate, but only the
        // first call adds the scroll listener. The divider decoration waits for the sheet's first
        // layout and is skipped if the list is not laid out linearly.
        binding.emptyView.recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            private var scrollState = RecyclerView.SCROLL_STATE_IDLE
            // Looked up once when the listener is created, so every scroll event locks or unlocks
            // the same behaviour instance.
            private val behavior = LockableBottomSheetBehavior.from(binding.bottomSheet)

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Idle and settling both unlock, so a fling that ends after the finger lifts never
                // leaves the sheet locked.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    behavior.setLocked(false)
                }
                scrollState = newState
            }

            // The sheet stays locked only while the user drags the list towards its top
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && dy < 0) {
                    behavior.setLocked(true)
                } else {
                    behavior.setLocked(false)
                }
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindPagedList(list: PagedList<PlayItem>) {
        // The play type, not the list contents, selects the adapter. The first item's type is then
        // checked before the unchecked cast, and on a mismatch nothing is bound and the previous
        // adapter stays.
        when (PlayList.playType) {
            PlayType.CLIP_ALL -> {
                val item = list[0]
                if (item !is LocalEpisodeVO) {
                    return
                }
                episodesPlayListAdapter = EpisodePlayListAdapter(viewModel)
                binding.emptyView.recyclerView.adapter = episodesPlayListAdapter
                (binding.emptyView.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                    false
                viewModel.updateContentType()
                episodesPlayListAdapter.submitList(list as PagedList<LocalEpisodeVO>)
                computeCurrentPosition(list) {
                    scrollToCenter(it)
                }
            }
            PlayType.AUDIO_BOOK_CHAPTER_ALL -> {
                val item = list[0]
                if (item !is LocalAudiobookChapterVO) {
                    return
                }
                chaptersPlayListAdapter = ChapterPlayListAdapter(viewModel)
                binding.emptyView.recyclerView.adapter = chaptersPlayListAdapter
                (binding.emptyView.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                    false
                viewModel.updateContentType()
                chaptersPlayListAdapter.submitList(list as PagedList<LocalAudiobookChapterVO>)
                computeCurrentPosition(list) {
                    scrollToCenter(it)
                }
            }
            PlayType.CLIP_SNAPSHOT -> {
                val item = list[0]
                if (item !is LocalEpisodeVO) {
                    return
                }

                binding.emptyView.recyclerView.adapter = clipSnapshotAdapter
                (binding.emptyView.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                    false
                viewModel.updateContentType()
                clipSnapshotAdapter.submitList(list as PagedList<LocalEpisodeVO>)

                computeCurrentPosition(list) {
                    scrollToCenter(it)
                }
            }
            PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT -> {
                val item = list[0]
                if (item !is LocalAudiobookChapterVO) {
                    return
                }

                binding.emptyView.recyclerView.adapter = chapterSnapshotAdapter
                (binding.emptyView.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                    false
                viewModel.updateContentType()
                chapterSnapshotAdapter.submitList(list as PagedList<LocalAudiobookChapterVO>)

                computeCurrentPosition(list) {
                    scrollToCenter(it)
                }
            }
            else -> {
            }
        }
    }

    private fun setupWindowInsets() {
        val snackBarHolder = binding.layoutSnackBarHolder
        val contentView = binding.root

        ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, windowInsets ->
            applyBottomInsets(snackBarHolder, windowInsets)
        }
    }

    /**
     * Uses the navigation bar's bottom inset only while that bar is visible. For example, a
     * visible 48 px bar gives the snackbar holder a 48 px bottom margin and the list 48 px of
     * bottom padding, and a hidden bar sets both to 0.
     */
    private fun applyBottomInsets(
        snackBarHolder: FrameLayout,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val navigationInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val hasBottomNav = windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars())
        val bottomInset = if (hasBottomNav) navigationInsets.bottom else 0

        (snackBarHolder.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            bottomMargin = bottomInset
            // Reassigning the layout params is what makes the new margin take effect in the next
            // layout pass.
            snackBarHolder.layoutParams = this
        }

        binding.emptyView.recyclerView.updatePadding(
            bottom = bottomInset
        )

        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets
    }

    @SuppressLint("AutoDispose")
    private fun observeViewModel() {

        viewModel.getPlaylistTitle().observe(this, ::onHeaderUriChanged)
        viewModel.getEpisodes().observe(this, ::playEpisode)
        viewModel.getChapters().observe(this, ::playChapter)
        viewModel.playbackPosition.observe(this, ::updateItems)
        // Only used as a trigger to run setupBottomSheet; the shuffle flag itself is ignored.
        viewModel.shuffleEnabled.observe(this, ::onSheetToggled)
        // The title value is ignored; any emission refreshes which row is marked as playing.
        viewModel.playListItemTitle.observe(this, ::refreshAdapters)
        viewModel.repeatModeEvents.observe(this, ::onPlaybackState)
        viewModel.closeEvents.observe(this, ::setSheetState)
        viewModel.snackBarEvents.observe(this, ::onSnackBarRequested)

        // The shared paged list is observed only after this 500 ms timer. The timer sits in
        // disposables, so it never fires after onDestroy.
        disposables.addDisposable(
            Completable
                .timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    observeClipList()
                }
        )
    }

    /**
     * Copies PlayList.playContentId into all four adapters and rebinds every row, whichever
     * adapter is currently attached. The snapshot adapters are created here if they were never
     * used.
     */
    private fun refreshAdapters(s: String?) {
        episodesPlayListAdapter.playingContentsId = PlayList.playContentId
        clipSnapshotAdapter.selectedContentsId = PlayList.playContentId
        chaptersPlayListAdapter.playingContentsId = PlayList.playContentId
        chapterSnapshotAdapter.playingContentsId = PlayList.playContentId
        episodesPlayListAdapter.notifyDataSetChanged()
        clipSnapshotAdapter.notifyDataSetChanged()
        chaptersPlayListAdapter.notifyDataSetChanged()
        chapterSnapshotAdapter.notifyDataSetChanged()
    }

    private fun onPlaybackState(repeatMode: RepeatMode) {
        showMessage(repeatMode.messageResId)
    }

    private fun setSheetState(sheetState: Int?) {
        val behavior = LockableBottomSheetBehavior.from(binding.bottomSheet)
        // The observed value is assigned straight to the sheet, and STATE_HIDDEN ends the activity
        // through the callback set in onCreate.
        behavior.state = sheetState!!
    }

    private fun onSnackBarRequested(snack: SnackBarFactory.SnackBarLayout) {
        showSnackBar(snack)
    }

    private fun observeClipList() {
        PlayList.pagedListLiveData.observe(this) { list ->
            onListLoaded(list)
        }
    }

    private fun onListLoaded(list: PagedList<PlayItem>) {
        // The progress wheel is hidden even for an empty list, which leaves the current adapter
        // and rows in place.
        binding.progressWheel.visibility = View.GONE

        if (list.isEmpty()) {
            return
        }

        bindPagedList(list)
    }

    private fun onHeaderUriChanged(uriString: String?) {
        Logger2.d("[headerUriSchemeLiveData] $uriString")

        // Anything thrown while parsing or handling the URI is logged and swallowed, so a bad
        // title URI cannot crash the screen.
        try {
            val uri = Uri.parse(uriString)
            handleDeepLink(uri)
        } catch (e: Throwable) {
            Logger2.e(e)
        }
    }

    private fun playEpisode(episodeVo: LocalEpisodeVO?) {
        // A null value from the LiveData is ignored.
        episodeVo ?: return

        PlayList.setCurrentItem(episodeVo)
        // Playback is toggled on a fresh LocalEpisodeVO built from the channel and episode
        // numbers, not on the observed object. The command runs on the io scheduler and its result
        // is handled on the main thread.
        val item = LocalEpisodeVO.newInstance(episodeVo.channelNo, episodeVo.episodeNo)
        PlaybackCommands.togglePlaybackItemFromPlaylist(item.toMedia())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EpisodePlayErrorHandler(this, episodeVo))

        // The selection is tracked right after subscribing, whatever the playback outcome.
        EventTracker.trackEventChecked(
            "playlist",
            "playlist",
            "select_clip"
        )
    }

    private fun playChapter(chapterVo: LocalAudiobookChapterVO?) {
        chapterVo ?: return

        PlayList.setCurrentItem(chapterVo)
        // Unlike playEpisode, the observed chapter object itself is converted to media, and no
        // tracking event is sent.
        PlaybackCommands.togglePlaybackItem(chapterVo.toMedia())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChapterPlayErrorHandler(this, chapterVo))
    }

    private fun updateItems(playbackProgressEvent: PlaybackProgressEvent?) {
        // Forwards each progress event to all four adapters, whichever one is on screen.
        playbackProgressEvent ?: return
        episodesPlayListAdapter.onPlaybackEvent(playbackProgressEvent)
        clipSnapshotAdapter.onPlaybackProgressEvent(playbackProgressEvent)
        chaptersPlayListAdapter.onPlaybackEvent(playbackProgressEvent)
        chapterSnapshotAdapter.onPlaybackEvent(playbackProgressEvent)
    }

    private fun onSheetToggled(isShuffleEnabled: Boolean?) {
        setupBottomSheet()
    }

    private fun scrollToCenter(currentPosition: Int) {
        // Catches the -1 from computeCurrentPosition when the playing item is not in the list.
        if (currentPosition < 0) {
            Logger2.w("[scrollToCenter] Invalid position: $currentPosition")
            return
        }

        val layoutManager = (binding.emptyView.recyclerView.layoutManager
                as? LinearLayoutManager
            ) ?: return
        val bottomSheet = LockableBottomSheetBehavior.from(binding.bottomSheet)
        val itemHeight = DensityUtils.dp(96)
        val titleHeight = DensityUtils.dp(72)
        // For example, a peekHeight of 800 with the two heights coming back as 192 and 144 gives h
        // = 608 and an offset of 304 − 144 = 160 from the list's top edge. A small peekHeight can
        // make the offset negative, which pushes the item partly above that edge.
        val h = bottomSheet.peekHeight - itemHeight
        // Offset that places the item in the middle of the visible part of the sheet
        val centerY = (h / 2) - titleHeight

        layoutManager.scrollToPositionWithOffset(
            currentPosition,
            centerY
        )
    }

    internal fun showLinkSnackBar(
        @StringRes messageRes: Int,
        @StringRes linkResId: Int,
        listener: (View) -> Unit
    ) {
        // Dismissing the shown snackbar first keeps only one on screen. The field then points to
        // the new one.
        if (snackBar != null && snackBar!!.isShown) {
            snackBar!!.dismiss()
        }

        val snackBarLayout = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
            .setMessage(getString(messageRes))
            .setLink(getString(linkResId))
            .setListener {
                listener(it!!)
            }.build()
        val snackBar = SnackBarFactory.create(this, binding.layoutSnackBarHolder, snackBarLayout)
        snackBar.show()
        this.snackBar = snackBar
    }

    /**
     * Used for repeat-mode changes and network errors; it dismisses any shown snackbar before
     * delegating to showSnackBar.
     */
    internal fun showMessage(@StringRes messageRes: Int) {
        if (snackBar != null && snackBar!!.isShown) {
            snackBar!!.dismiss()
        }
        val snackBarLayout = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
            .setTitle(getString(messageRes))
            .build()
        showSnackBar(snackBarLayout!!)
    }

    /**
     * Does not dismiss the previous snackbar itself, so snackbars from snackBarEvents are shown
     * without that step.
     */
    private fun showSnackBar(snackBarLayout: SnackBarFactory.SnackBarLayout) {
        val snackBar = SnackBarFactory.create(this, binding.layoutSnackBarHolder, snackBarLayout)
        snackBar.show()
        this.snackBar = snackBar
    }

    /**
     * URIs with no parser, or whose parser returns null, are handed to NaverAudioSchemeActivity
     * unchanged. Only a parsed scheme reaches handleScheme.
     */
    override fun handleDeepLink(uri: Uri) {
        val parser = findParser(uri)

        val scheme: AudioClipScheme?

        when {
            parser == null -> {
                NaverAudioSchemeActivity.start(this, uri)
                return
            }
            else -> {
                scheme = parser.parse(uri)
            }
        }

        if (scheme == null) {
            NaverAudioSchemeActivity.start(this, uri)
        } else {
            handleScheme(scheme)
        }
    }

    private fun handleScheme(scheme: AudioClipScheme) {
        // A move to PLAYLIST is handled here and never reaches MainActivity; with PLAY it also
        // starts playback and clears the pending scheme. A move elsewhere finishes this screen and
        // still falls through to MainActivity. Any other scheme goes to MainActivity while this
        // screen stays open.
        if (scheme is MoveScheme) {
            when (scheme.to) {
                MoveScheme.Destination.PLAYLIST -> {
                    if (scheme.command == MoveScheme.Command.PLAY) {
                        viewModel.startPlayback()
                        viewModel.clearClipScheme()
                    }
                    return
                }
                else -> {
                    finish()
                }
            }
        }

        MainActivity.startWithAppScheme(this, scheme)
    }

    /**
     * super is not called, so back never finishes the activity directly; STATE_HIDDEN goes to the
     * view model instead, and finishing happens only through the sheet callback or handleScheme.
     */
    override fun onBackPressed() {
        viewModel.closePlaylist(BottomSheetBehavior.STATE_HIDDEN)
    }

    @SuppressLint("AutoDispose")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.updateSite("playlist")
        binding.setState(viewModel)

        // Both play-list adapters must exist before observeViewModel, because refreshAdapters and
        // updateItems touch them unconditionally.
        episodesPlayListAdapter = EpisodePlayListAdapter(viewModel)
        chaptersPlayListAdapter = ChapterPlayListAdapter(viewModel)

        val bottomSheet = binding.bottomSheet
        val behavior = LockableBottomSheetBehavior.from(bottomSheet)
        // The sheet is hidden before the callback is registered, so this assignment cannot call
        // finish.
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        behavior.setBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        finish()
                    } else {
                        // Every other state redraws the item decorations so the dividers follow
                        // the sheet's new position.
                        binding.emptyView.recyclerView.invalidateItemDecorations()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // nothing to do
                }
            }
        )

        // The sheet expands 100 ms after its first layout. Errors in that chain are logged, and
        // the subscription is dropped in onDestroy.
        disposables.addDisposable(
            ViewObservable
                .layouts(binding.bottomSheet)
                .firstElement()
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    },
                    {
                        Logger2.e(it)
                    }
                )
        )

        observeViewModel()
        setupBottomSheet()
        setupWindowInsets()
        // A scheme passed through start is handled last, after the observers and the sheet are set
        // up.
        intent.getParcelableExtra<AudioClipScheme>(EXTRA_SCHEME)?.let(::handleScheme)
    }

    override fun onDestroy() {
        // Rx subscriptions are disposed and coroutines cancelled before super.onDestroy, so
        // neither can touch the views afterwards.
        disposables.dispose()
        job.cancel()
        super.onDestroy()
    }

    private class EpisodePlayErrorHandler(
        private val activity: DriveModePlayListActivity,
        private val itemVo: LocalEpisodeVO,
    ) : ActivityErrorHandler(activity) {

        /**
         * Returns true for errors it has shown a snackbar for. A timeout offers a login link, and
         * unknown host, connection and storage errors show the network message. Any other
         * throwable returns false, leaving it to ActivityErrorHandler.
         */
        override fun handleError(throwable: Throwable): Boolean {
            return when (throwable) {
                is TimeoutException2 -> {
                    activity.showLinkSnackBar(
                        R.string.you_need_to_login,
                        R.string.login
                    ) {
                        LoginManager2.startLoginActivityIfNeeded(activity)
                    }
                    true
                }
                is UnknownHostException,
                is ConnectException,
                is StorageException -> {
                    activity.showMessage(R.string.network_error)
                    true
                }
                else -> {
                    false
                }
            }
        }

        override fun onFatalError() {
            // Posting the same item back to episodes makes the observer call playEpisode again, so
            // a fatal error retries playback of that episode once.
            if (activity.retriedEpisode === itemVo) return
            // The check is by object identity, so a different object for the same episode is
            // retried again.
            activity.retriedEpisode = itemVo
            activity.viewModel.getEpisodes().postValue(itemVo)
        }
    }

    private class ChapterPlayErrorHandler(
        private val activity: DriveModePlayListActivity,
        private val itemVo: LocalAudiobookChapterVO
    ) : ActivityErrorHandler(activity) {

        /**
         * Returns the same results as the episode handler, except that it is tied to the chapter
         * being played.
         */
        override fun handleError(throwable: Throwable): Boolean {
            return when (throwable) {
                is TimeoutException2 -> {
                    activity.showLinkSnackBar(
                        R.string.you_need_to_login,
                        R.string.login
                    ) {
                        LoginManager2.startLoginActivityIfNeeded(activity)
                    }
                    true
                }
                is UnknownHostException,
                is ConnectException,
                is StorageException -> {
                    activity.showMessage(R.string.network_error)
                    true
                }
                else -> {
                    false
                }
            }
        }

        override fun onFatalError() {
            // Posting the same item back to chapters makes the observer call playChapter again, so
            // a fatal error retries playback of that chapter once.
            if (activity.retriedChapter === itemVo) return
            // As with episodes, only the identical chapter object counts as already retried.
            activity.retriedChapter = itemVo
            activity.viewModel.getChapters().postValue(itemVo)
        }
    }
}

/**
 * Treats the content container as the bottom sheet, so every
 * LockableBottomSheetBehavior.from(binding.bottomSheet) call in the activity resolves against that
 * same view.
 */
private val LoadingStateBinding.bottomSheet get() = contentContainer
