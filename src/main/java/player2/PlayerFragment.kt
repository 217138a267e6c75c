/*
 * Shows a full-screen player: a ViewPager2 pages through the shared PlayList as background pages,
 * and a child player fragment for the current content kind (clip, live or chapter) sits in
 * player_container. Playlist data flows from PlayList.pagedListLiveData into
 * PlayerBackgroundAdapter. After each submit the pager is moved to PlayList.playContentId, and
 * page selections go to playerViewModel.onPageSelected with the resolved mode. View-model events
 * return on the main thread and drive the playlist or the pager. The binding, Rx subscriptions,
 * page callback and pending reload live from onCreateView to onDestroyView, and volume and back
 * keys are passed to the child fragment.
 */
package player2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.audio.ui.AudioClipFragment
import app.player.PlayerFragment as ChapterPlayerFragment
import player4.PlayerFragment as ClipPlayerFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.main.MainViewModel
import app.databinding2.MediaPlayerFragmentBinding
import live.player.LivePlayerFragment
import app.playback3.LivePlaybackManager
import playback.log.Logger2
import app.playback.media.MediaType
import app.monitor.NeloLogger
import app.main.ContentKind
import app.main.ContentKind.CHAPTER
import app.main.ContentKind.CLIP
import app.main.ContentKind.EMPTY
import app.main.ContentKind.LIVE
import app.main.MainViewModel as MainViewModel3
import playlist.PlayList
import app.playlist2.PlayType
import playlist2.PlaylistProvider
import app.theme.StatusBarStyler
import app.theme.ThemeStyle
import app.util2.EventTracker

class PlayerFragment : AudioClipFragment() {

    companion object {
        @JvmStatic
        fun newInstance(playerMode: ContentKind): PlayerFragment {
            return PlayerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("mode", playerMode)
                }
            }
        }
    }

    val playerViewModel by viewModels<MediaPlayerViewModel>()
    private val listViewModel by viewModels<SettingControllerViewModel>()

    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Activity-scoped, so contentKind and pendingContentKind changes made elsewhere in the
     * activity reach this fragment.
     */
    private val modeViewModel by activityViewModels<MainViewModel3>()

    /**
     * Cleared, not disposed, in onDestroyView, so the same container takes the subscriptions of a
     * recreated view.
     */
    private val viewDisposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Null after onDestroyView until the next onCreateView, which is why every access goes through
     * a safe call.
     */
    private var binding: MediaPlayerFragmentBinding? = null

    private var playerMode: ContentKind? = null

    /**
     * True only while the delayed playlist check from onViewCreated is queued; onDestroyView
     * resets it so a runnable that fires after the view is gone does nothing.
     */
    private var pendingReload = false
    /**
     * Content id of the page last selected or scrolled to, used to tell a real page change from a
     * reselection of the same item.
     */
    private var lastContentsId: String? = null

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        private var scrollState = ViewPager2.SCROLL_STATE_IDLE
        // -1 means no page has been selected yet, so the first selection records no swipe
        // direction.
        private var lastPosition = -1

        override fun onPageScrollStateChanged(state: Int) {
            val pagerAdapter = pagerAdapter ?: return
            // With one or no items the state is not recorded, so scrollState keeps its previous
            // value.
            if (pagerAdapter.itemCount <= 1) {
                return
            }

            Logger2.info("onPageScrollStateChanged : " + state)
            scrollState = state
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val pagerAdapter = pagerAdapter ?: return
            if (pagerAdapter.itemCount <= 1) {
                return
            }

            Logger2.info("onPageScrolled : " + position + " " + positionOffset + " " + positionOffsetPixels)

            // A zero pixel offset while dragging means the user is pulling against an edge: on the
            // first page it calls onPauseClick, on the last one onPlayClick; with 5 items,
            // position 4 gives 4 + 1 == 5.
            if (positionOffsetPixels == 0 && scrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
                if (position == 0) {
                    playerViewModel.onPauseClick()
                } else if (position + 1 == binding?.viewPager?.adapter?.itemCount) {
                    playerViewModel.onPlayClick()
                }
            }
        }

        override fun onPageSelected(position: Int) {
            val pagerAdapter = pagerAdapter ?: return

            val currentList = pagerAdapter.currentList ?: return

            val list = currentList.snapshot()

            // An empty snapshot is only logged with the playlist size, id, type and curation flag;
            // no page is reported.
            if (list.isNullOrEmpty()) {
                val listSize = PlayList.playList?.size
                val contentId = PlayList.playContentId
                val contentType = PlayList.playContentType
                val isCurationActive = PlayList.isCurationActive
                NeloLogger.logWarning("PAGESELECTED_EMPTYLIST", "$listSize / $contentId / $contentType / $isCurationActive")
                return
            }

            // A position outside the snapshot is ignored.
            val listItem = list.getOrNull(position) ?: return

            val contentsId = listItem.contentsId
            // True only when an earlier id exists and differs: null then "a" gives false, "a" then
            // "b" gives true, "b" then "b" gives false.
            val pageChanged = lastContentsId != null && lastContentsId != contentsId
            if (lastContentsId != contentsId) {
                lastContentsId = contentsId
            }

            val isStacked = pagerAdapter.itemCount > 1
            // A single page is forwarded as not changed and skips swipe tracking and the
            // lastPosition update.
            if (isStacked.not()) {
                playerViewModel.onPageSelected(listItem, currentPlayerMode, false)
                return
            }

            if (lastPosition != -1) {
                if (position > lastPosition) {
                    // right
                    EventTracker.trackEventChecked("player_v3", "playerview", "swipe_right")
                } else if (position < lastPosition) {
                    // left
                    EventTracker.trackEventChecked("player_v3", "playerview", "swipe_left")
                }
            }
            lastPosition = position

            Logger2.info("onPageSelected : " + position)
            playerViewModel.onPageSelected(list[position], currentPlayerMode, pageChanged)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MediaPlayerFragmentBinding.inflate(inflater).also {
            // Ties binding LiveData updates to the view lifecycle rather than the fragment's.
            it.lifecycleOwner = viewLifecycleOwner
        }

        return binding?.root ?: inflater.inflate(R.layout.fragment_media_player, container)
    }

    override fun onDestroyView() {
        // Both steps must run before binding is nulled, since unregistering reaches the pager
        // through the binding.
        viewDisposables.clear()
        binding?.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        pendingReload = false
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("AutoDispose")
    override fun onViewCreated(view: View, bundle: Bundle?) {
        Logger2.info("onViewCreated")
        super.onViewCreated(view, bundle)

        // For a clip snapshot with no list yet, the check waits 500 ms and tests both conditions
        // again, so a list that arrives in that time means no restore or reload is done.
        if (PlayList.playType == PlayType.CLIP_SNAPSHOT
            && PlayList.pagedListLiveData.value == null) {
            pendingReload = true
            view.postDelayed({
                if (pendingReload) {
                    pendingReload = false
                    if (PlayList.playType == PlayType.CLIP_SNAPSHOT
                        && PlayList.pagedListLiveData.value == null) {
                        ensurePlaylist()
                    }
                }
            }, 500)
        } else {
            ensurePlaylist()
        }

        // Sets the mode, and possibly the child fragment, before any observer or page callback can
        // read currentPlayerMode.
        setPlayerMode(arguments?.getSerializable("mode") as? ContentKind)

        playerViewModel.eventSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { ev ->
                when(ev) {
                    is ViewAction.CloseAction -> PlayList.playNext(true)
                    is ViewAction.PauseAction -> PlayList.playPrevious()
                    is ViewAction.ContentClickAction -> scrollToContents(ev.contentId)
                    is ViewAction.BackAction -> navigator.onNavigationIdle()
                    is ViewAction.RefreshAction -> {
                        val pagerAdapter = pagerAdapter ?: return@subscribe
                        val currentList = pagerAdapter.currentList ?: return@subscribe
                        // On RefreshAction, if the playing content is in the list but the pager
                        // shows another index, the pager jumps there without animation; content
                        // not in the list changes nothing.
                        val list = currentList.snapshot() ?: return@subscribe

                        val index = list.indexOfFirst { it.contentsId == PlayList.playContentId }

                        // detect broken state and reset index
                        if (index >= 0) {
                            if (binding?.viewPager?.currentItem == index) {
                                return@subscribe
                            }

                            Logger2.warn("broken index!! reset index " + binding?.viewPager?.currentItem.toString() + " => " + index)
                            binding?.viewPager?.setCurrentItem(index, false)
                        }
                    }
                    else -> {}
                }
            }.let { viewDisposables.add(it) }

        playerViewModel.sleepTimerActiveLiveData.observe(viewLifecycleOwner) {
            val pagerAdapter = pagerAdapter ?: return@observe

            // The sleep timer state becomes the autoplay flag, and only the current page is
            // rebound.
            pagerAdapter.isAutoPlay = it
            pagerAdapter.notifyItemChanged(binding?.viewPager?.currentItem ?: 0)
        }

        // A new adapter per view; its three callbacks send thumbnail, info and detail clicks to
        // the view model.
        val pagerAdapter = PlayerBackgroundAdapter({ playerViewModel.onThumbnailClick() }, { playerViewModel.onInfoClick() }, { playerViewModel.onDetailClick() })
        binding?.viewPager?.adapter = pagerAdapter

        PlayList.pagedListLiveData.observe(viewLifecycleOwner) {
            Logger2.info("submitList size : " + it?.size)
            // Reset on every submit, so a new list overrides the sleep-timer value: autoplay is
            // off only in LIVE mode.
            pagerAdapter.isAutoPlay = currentPlayerMode != LIVE
            pagerAdapter.submitList(it) {
                // Scrolling waits for the submit to finish so the index is looked up in the new
                // snapshot.
                scrollToContents(PlayList.playContentId)
            }
        }

        modeViewModel.contentKind.observe(viewLifecycleOwner) {
            StatusBarStyler.applyTheme(activity, ThemeStyle.WHITE_ICON_TRANSLUCENT_THEME)
            playerViewModel.sendNilLog()
        }

        modeViewModel.pendingContentKind.observe(viewLifecycleOwner) {
            StatusBarStyler.applyTheme(activity, ThemeStyle.BLACK_ICON_TRANSLUCENT_THEME)
        }

        // Registered after the adapter and observers are in place; onDestroyView unregisters it.
        binding?.viewPager?.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Null when there is no binding or the pager holds another adapter type.
     */
    private val pagerAdapter: PlayerBackgroundAdapter?
        get() = binding?.viewPager?.adapter as? PlayerBackgroundAdapter

    private val childPlayerFragment: BaseFragment?
        get() = childFragmentManager.findFragmentByTag("MediaPlayerFragment.child")?.let {
            return@let if (it.isAdded) {
                it
            } else {
                null
            }
        } as? BaseFragment

    // Falls back to the type of the playing content when no mode was set
    private val currentPlayerMode: ContentKind
        get() {
            playerMode?.let { playerMode ->
                return playerMode
            }

            // SAMPLE plays in the chapter player; this branch never gives EMPTY, so EMPTY comes
            // only from an explicit mode.
            val fromPlayList = when (PlayList.playContentType) {
                MediaType.CLIP -> CLIP
                MediaType.LIVE -> LIVE
                MediaType.CHAPTER, MediaType.SAMPLE -> CHAPTER
            }

            return fromPlayList
        }

    private fun restorePlaylistFromLocal(): Boolean {
        if (PlayList.pagedListLiveData.value == null &&
            PlayList.playType == PlayType.CLIP_SNAPSHOT) {
            // Returns true only when the list is empty, the type is CLIP_SNAPSHOT and the local
            // source gives at least one episode.
            val episodes = PlaylistProvider.clipSnapshotListSource().execute()
            if (!episodes.isNullOrEmpty()) {
                PlayList.loadEpisodes(episodes)
                return true
            }
        }
        return false
    }

    private fun reloadPlaylist() {
        if (PlayList.pagedListLiveData.value == null) {
            Logger2.warn("checkPlayList : empty playlist!! try reload!!")
            // Runs only while the list is still empty, so ensurePlaylist reloads by mode only
            // after the local restore fails.
            PlayList.loadPlayerMode(currentPlayerMode)
        }
    }

    private fun ensurePlaylist() {
        if (restorePlaylistFromLocal()) {
            return
        }
        reloadPlaylist()
    }

    private fun scrollToContents(contentsId: String?) {
        val pagerAdapter = pagerAdapter ?: return

        val currentList = pagerAdapter.currentList ?: return

        val list = currentList.snapshot() ?: return

        // An id missing from the snapshot, or a null id not matching any item, leaves the pager
        // alone.
        val index = list.indexOfFirst { it.contentsId == contentsId }

        if (index < 0) return

        Logger2.info("currentData changed index " + binding?.viewPager?.currentItem.toString() + " => " + index + " " + list[index].title + " " + contentsId)

        if (binding?.viewPager?.currentItem == index) {
            // setCurrentItem to the index already shown fires no onPageSelected, so the view model
            // is told directly, as not changed.
            playerViewModel.onPageSelected(list[index], currentPlayerMode, false)
        }

        // Set before moving the pager so the resulting onPageSelected computes pageChanged as
        // false.
        lastContentsId = list[index].contentsId
        binding?.viewPager?.setCurrentItem(index, false)
    }

    private fun needsOverlayUpdate(mode: ContentKind): Boolean {
        when (mode) {
            CLIP -> {
                // Returns false when the existing child already matches the mode; for LIVE it must
                // also show the current channel, so a channel switch replaces it.
                if (childPlayerFragment is ClipPlayerFragment) {
                    return false
                }
            }
            LIVE -> {
                if (childPlayerFragment is LivePlayerFragment &&
                    (childPlayerFragment as LivePlayerFragment).getLiveNo() == LivePlaybackManager.channelNo) {
                    return false
                }
            }
            CHAPTER -> {
                if (childPlayerFragment is ChapterPlayerFragment) {
                    return false
                }
            }
            else -> {}
        }
        return true
    }

    fun setPlayerMode(playerMode: ContentKind?) {
        this.playerMode = playerMode

        // EMPTY leaves the current child in place.
        if (currentPlayerMode == EMPTY) {
            return
        }

        if (needsOverlayUpdate(currentPlayerMode)) {
            Logger2.info("updateOverlay : " + currentPlayerMode)
            val fragment = when (currentPlayerMode) {
                CLIP -> ClipPlayerFragment.createInstance()
                LIVE -> LivePlayerFragment.newInstance(LivePlaybackManager.channelNo)
                CHAPTER -> ChapterPlayerFragment.newInstance()
                else -> throw IllegalStateException("Unknown PlayerMode [$currentPlayerMode]")
            }

            // The tag lets childPlayerFragment find the new child; commit is asynchronous, so
            // until it runs the getter can still return the old child or null.
            childFragmentManager.beginTransaction()
                .replace(R.id.player_container, fragment, "MediaPlayerFragment.child")
                .commit()
        } else {
            Logger2.info("updateOverlay is not needed : " + currentPlayerMode)
        }
    }

    fun onVolumeDownPressed(): Boolean {
        // Without an attached child both the log and the result show it as unhandled.
        val handled = childPlayerFragment?.onVolumeDown()
        NeloLogger.logInfo("VOLUME_KEY", "DOWN : $handled")
        return handled ?: false
    }

    fun onVolumeUpPressed(): Boolean {
        val handled = childPlayerFragment?.onVolumeUp()
        NeloLogger.logInfo("VOLUME_KEY", "UP : $handled")
        return handled ?: false
    }

    fun onBackPressed(): Boolean {
        // A child with entries on its own back stack pops one and consumes the press; otherwise
        // the child's onBackPressed decides, and with no child the press is not handled.
        childPlayerFragment?.childFragmentManager?.let {
            if (it.backStackEntryCount > 0) {
                it.popBackStack()
                return true
            }

            return childPlayerFragment?.onBackPressed() ?: false
        }

        return false
    }
}
