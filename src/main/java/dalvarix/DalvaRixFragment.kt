/*
 * Shows a scrolling list of content items (chapters, images, links) for the current playback and
 * keeps it in step with playback state. View models shared with the activity and the parent
 * fragment are bound into the layout. LiveData streams feed the paged list, the selected chapter,
 * bookmarks and the open state, while Rx event streams trigger snackbars, deep links, the web
 * view, the speed settings screen, the bookmark list and a menu sheet. While audio plays, the list
 * auto-scrolls to the current chapter until the user drags it. Rx subscriptions and the binding
 * are released when the view is destroyed.
 */
package dalvarix

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.screen.bookmark.clip.BookmarkMemoActivity
import com.naver.naveraudio.legacy.screen.comment.ExpandStyleActivity
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.playback.settings.PlaybackSpeedScrollSetting
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.SeriesScheme
import com.naver.naveraudio.ui.main.MainActivity
import com.naver.naveraudio.webview.AudiWebView
import dalvarix.DalvaRixViewModel.UiEvent
import app.util2.EventTracker
import app.util2.DensityUtils
import app.util2.ResourceUtils
import app.util2.TimeFormatter
import app.ext.addDisposable
import app.theme.StatusBarStyler
import app.theme.ThemePresets
import app.imageviewer.ImageViewerFragment
import app.audio.ui.AudioClipFragment
import app.audio.ui.EdgeToEdgeActivity
import app.databinding2.FragmentDalvaRixBinding
import app.main.MainViewModel
import app.login3.LoginManager2
import app.playback3.PlaybackManager
import app.episode3.ClipMoreSheet
import app.menudialog.SnackBarFactory
import content.model.ContentsChapterModel as ChapterModel
import content.model.ContentItem
import content.model.ImageSectionModel
import player.viewmodel.PlaybackViewModel
import player2.SettingControllerViewModel
import dialog.LoopCancelDialog
import rx.scheduler.MainThreadScheduler
import io.reactivex.disposables.CompositeDisposable

class DalvaRixFragment : AudioClipFragment() {
    companion object {
        fun newInstance(): DalvaRixFragment = DalvaRixFragment()
    }

    /**
     * Non-null only from createContentView until onDestroyView; reading binding outside that
     * window throws.
     */
    private var _binding: FragmentDalvaRixBinding? = null
    private val binding get() = _binding!!

    private val playerViewModel: MainViewModel by activityViewModels()
    private val infoViewModel: PlaybackViewModel by activityViewModels()

    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent share this
     * instance. requireParentFragment throws if this fragment has no parent fragment.
     */
    private val dalvaRixViewModel: DalvaRixViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Holds only the Rx subscriptions made in observeViewModels. LiveData observers detach on
     * their own through viewLifecycleOwner.
     */
    private val viewDisposables = CompositeDisposable()

    private val playbackHelper by lazy { LoopCancelDialog.newInstance() }

    /**
     * Created on first auto-scroll and reused afterwards, so it needs an attached context the
     * first time.
     */
    private val smoothScroller by lazy { SnapScroller(requireContext()) }
    /**
     * Only ever set to true here and never reset in this class, so after the first drag,
     * auto-scrolling stays off for the life of this fragment instance.
     */
    private var userScrolled = false

    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = FragmentDalvaRixBinding.inflate(inflater, container, false)
        // Lets LiveData expressions in the layout update and stop with the view lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner

        // The callbacks open the image viewer for a tapped image, seek playback to a position, and
        // open a link with ACTION_VIEW.
        val adapter = DalvaRixAdapter(
            dalvaRixViewModel,
            { showClipDetail(it) },
            { PlaybackManager.seekTo(it, true) },
            { requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        )
        // Later methods read the adapter back from recyclerView.adapter, so they depend on the
        // binding installing this adapter there.
        binding.setDalvaRixModel(adapter)
        binding.contentsModel = dalvaRixViewModel
        binding.playerState = infoViewModel
        binding.windowInsets = playerViewModel.insets

        return binding.root
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before inflation each time the view is recreated, so the status bar style is set
        // again after returning from the back stack.
        StatusBarStyler.applyTheme(activity, ThemePresets.whiteIconTheme)
        return createContentView(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews(view)
        observeViewModels(viewLifecycleOwner)
    }

    /**
     * Clearing rather than disposing leaves the container usable when a new view is created.
     * Nulling the binding lets the old view hierarchy be released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewDisposables.clear()
        _binding = null
    }

    private fun setupViews(view: View) {
        // Half the header height is the parallax threshold; for example, a 200px dimension gives
        // 100.
        val headerHeight = resources.getDimensionPixelSize(R.dimen.contents_info_header_content_height)/2

        binding.infoList.recyclerView.addOnScrollListener(HeaderParallaxScrollListener(binding.contentsTabs.root, headerHeight))

        binding.infoList.recyclerView.addItemDecoration(DalvaRixItemDecoration(requireContext()))

        // Only SCROLL_STATE_DRAGGING sets the flag. The fragment's own smooth scrolls settle
        // without a drag, so they never mark the list as user-scrolled.
        binding.infoList.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true
                }
            }
        })


        binding.contentsTabs.titleView.isSelected = true
        binding.contentsTabs.subtitleView.isSelected = true



        binding.playButton.bookmarkView.setBookmarkDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_progress_bookmark,
                null
            )
        )
        // 3dp is converted to pixels for the current screen density.
        binding.playButton.bookmarkView.setBookmarkDrawableTopOffset(DensityUtils.dpToPx(3))
    }

    /**
     * Handlers touch views and the fragment manager, so both Rx streams are moved to the main
     * thread before subscribing. Events with no matching branch are ignored.
     */
    @SuppressLint("AutoDispose")
    private fun observeViewModels(owner: LifecycleOwner) {
        dalvaRixViewModel.contentsPagedList.observe(owner, ::submitListToAdapter)
        dalvaRixViewModel.chapterMediator.observe(owner, ::scrollToChapter)
        dalvaRixViewModel.selectedChapter.observe(owner, ::onChapterChanged)
        dalvaRixViewModel.bookmarks.observe(owner, ::onBookmarksChanged)
        viewDisposables.addDisposable(
            dalvaRixViewModel.eventSubject
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe {
                    when (it) {
                        is UiEvent.ShowMessage -> it.show()
                        is UiEvent.ShowChannelSeries -> it.go()
                        is UiEvent.ShowWebPage -> it.go()
                        is UiEvent.OpenEpisodeList -> openBookmarkList()
                        is UiEvent.Dismiss -> closeFragment()
                        is UiEvent.Back -> openPlaybackSpeed()
                        is UiEvent.Rewind -> showNotesMenu()
                        else -> {}
                    }
                }
        )

        viewDisposables.addDisposable(
            infoViewModel.eventSubject
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe {
                    when (it) {
                        is PlaybackViewModel.RepeatEvent.Message2 -> showSnackBar(it.resId)
                        is PlaybackViewModel.RepeatEvent.Idle -> showLoginRequired()
                        else -> {}
                    }
                }
        )

        // Only a false value acts; it closes the fragment.
        dalvaRixViewModel.openState.observe(owner, ::onBackStateChanged)
        infoViewModel.bookmarkEvent.observe(owner, ::onInfoEvent)
    }

    private fun DalvaRixViewModel.UiEvent.ShowWebPage.go() {
        // An empty URL opens nothing and records no tracking event.
        if (mobileUrl.isNotEmpty()) {
            AudiWebView.open(
                requireContext(),
                mobileUrl
            )
            EventTracker.trackEventChecked("notes", "notes", "book_link")
        }
    }

    /**
     * If the host activity is not an EdgeToEdgeActivity, the deep link is skipped but the tracking
     * event is still sent.
     */
    private fun DalvaRixViewModel.UiEvent.ShowChannelSeries.go() {
        (activity as? EdgeToEdgeActivity)?.handleDeepLink(SeriesScheme(channelNo, seriesNo).toUri())
        EventTracker.trackEventChecked("notes", "notes", "series_tab")
    }


    private fun DalvaRixViewModel.UiEvent.ShowMessage.show() {
        showSnackBar(resId)
    }

    private fun PlaybackViewModel.RepeatEvent.Message2.show() {
        showSnackBar(resId)
    }

    private fun openPlaybackSpeed() {
        EventTracker.trackEventChecked("notes", "notes_view", "speed_btn")
        startActivity(Intent(requireContext(), PlaybackSpeedScrollSetting::class.java)
            .putExtra("PLAYER_MODE", SettingControllerViewModel.Mode.INFO.toString()))
    }

    /**
     * The tracking event fires before any check, so it is recorded even when nothing opens. The
     * login check comes before the bookmark check. A null or empty bookmark list shows the "not
     * exist" snackbar.
     */
    private fun openBookmarkList() {
        EventTracker.trackEventChecked("notes", "notes_view", "clip bookmark list")
        val activity: FragmentActivity = this.activity
                ?: return

        if (!LoginManager2.isLoggedIn()) {
            showLoginRequired()
        } else if (dalvaRixViewModel.bookmarks.value?.isNotEmpty() == true) {
            ExpandStyleActivity.start(
                activity, ExpandStyleActivity.FragmentType.BOOKMARK)
        } else {
            showSnackBar(R.string.bookmark_list_not_exist)
        }
    }

    private fun showLoginRequired() {
        LoginManager2.showLoginSnackBar(context)
    }

    /**
     * Collects image URLs only from items already loaded in the paged list; unloaded null
     * placeholders are dropped by filterIsInstance. For URLs [a, b, c] and a tap on b, the viewer
     * starts at index 1. If the URL is not in the list, indexOf passes -1.
     */
    private fun showClipDetail(imageUrl: String) {

        val imageUrls = dalvaRixViewModel.contentsPagedList.value?.filterIsInstance<ImageSectionModel>()
                ?.map { it.imageUrl }
                ?.filterNotNull()
                ?: return
        // Tag is the companion object's class name
        val tag = ImageViewerFragment.javaClass.simpleName
        // The entry goes on the back stack so Back removes the viewer. commitAllowingStateLoss
        // lets the commit run after state is saved, at the cost of losing it on restore.
        parentFragmentManager.beginTransaction()
            .add(R.id.container_viewer, ImageViewerFragment.newInstance(ArrayList(imageUrls), imageUrls.indexOf(imageUrl)), tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()

    }

    private fun showNotesMenu() {
        // Does nothing until the view state has a value.
        val chapterData = dalvaRixViewModel.viewState.value ?: return
        val optionsMenu = ClipMoreSheet.create(chapterData) {
            indexChanged = {
                (activity as? EdgeToEdgeActivity)?.handleDeepLink(ChannelScheme(it).toUri())
            }
            screen = "notes"
        }
        optionsMenu.show(parentFragmentManager, null)
    }


    /**
     * getString needs the fragment to be attached.
     */
    private fun showSnackBar(@StringRes resId: Int) {
        val customSnackBar = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
            .setTitle(getString(resId))
            .build()
        navigator.onLayoutChanged(customSnackBar)
    }


    /**
     * The safe cast drops the list when the adapter is missing or of another type.
     */
    private fun submitListToAdapter(list: PagedList<ContentItem>?) {
        val adapter = binding.infoList.recyclerView.adapter
        (adapter as? DalvaRixAdapter)?.submitList(list)
    }

    private fun scrollToChapter(chapter: ChapterModel?) {
        // A null chapter is ignored here, but onChapterChanged still forwards null to the adapter.
        chapter?.let { scrollToChapterItem(it) }
    }

    private fun onChapterChanged(chapter: ChapterModel?) {
        updateSelectedChapter(chapter)
    }

    private fun onBookmarksChanged(list: List<Bookmark>?) {
        binding.playButton.bookmarkView.setBookmarkList(list)
    }


    /**
     * Hard cast: throws if the adapter is not a DalvaRixAdapter.
     */
    private fun updateSelectedChapter(chapter: ChapterModel?) {
        (binding.infoList.recyclerView.adapter as DalvaRixAdapter).updateSelectedChapterItem(chapter)
    }

    /**
     * The adapter resolves the chapter to an index and calls back. The scroll runs only while
     * audio plays and the user has not dragged the list.
     */
    private fun scrollToChapterItem(chapter: ChapterModel) {
        (binding.infoList.recyclerView.adapter as DalvaRixAdapter).locateChapter(chapter) { index ->
            if (PlaybackManager.isPlaying && !userScrolled) {
                smoothScrollTo(index)
            }
        }
    }

    private fun smoothScrollTo(position: Int) {
        // Skips the request while the list is dragging or settling, so an auto-scroll never fights
        // a scroll already in progress.
        if (binding.infoList.recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        // SnapScroller stops with the target item at the top of the list.
        smoothScroller.targetPosition = position
        (binding.infoList.recyclerView.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
    }

    private fun closeFragment() {
        // Pops the entry named "DalvaRixFragment" and everything above it.
        parentFragmentManager.popBackStack("DalvaRixFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Tracking runs after the pop is requested, whether or not a matching entry exists.
        EventTracker.trackEventChecked("notes", "notes_view", "close")
    }

    private fun onInfoEvent(it: PlaybackViewModel.BookmarkResult) {
        // Only added bookmarks react; every other result is ignored.
        when (it) {
            is PlaybackViewModel.BookmarkResult.Added -> {
                showBookmarkToast(it.bookmarkModel)
            }
            else -> {}
        }
    }

    private fun showBookmarkToast(it: TalteNoModel) {
        // The bookmark time in milliseconds is formatted as a padded clock string inside the
        // completion message.
        val message = ResourceUtils.getFormattedString(R.string.bookmark_complete, TimeFormatter.formatClockPadded(it.bookmark.bookmarkTimeMs))
        val customSnackBar = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
            .setMessage(message)
            .setLink(ResourceUtils.getString5(R.string.bookmark_write_memo))
            .setListener { view -> onBookmarkMemoClick(it, view) }
            .build()
        (activity as? MainActivity)?.showSnackBar(customSnackBar)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBookmarkMemoClick(it: TalteNoModel, view: View) {
        BookmarkMemoActivity.start(context, it)
        EventTracker.trackEventChecked(
            "player_v3", "playerview", "bookmark_memo_toast"
        )
    }

    private fun onBackStateChanged(back: Boolean) {
        if (!back) closeFragment()
    }

}
