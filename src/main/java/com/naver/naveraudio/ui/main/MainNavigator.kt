/*
 * Controls the main screen's tab content and its player bottom sheet. Each tab is a ParentFragment
 * under content_holder, tagged with the tab name. showContent hides the current tab and shows or
 * adds the target, and handleBack pops the tab's child stack or falls back to the default menu.
 * The init block installs the default tab, then observes view model LiveData so that sheet
 * expansion, locking, snack bars and player modes follow those events. Tab changes are posted back
 * through viewModel.livePlayerMode, and sheet states only reach the behavior once setBottomSheet
 * has been called.
 */
package com.naver.naveraudio.ui.main

import android.view.KeyEvent
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.naver.naveraudio.R
import com.naver.naveraudio.playlist.ui.LockableBottomSheetBehavior
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.ui.base.ParentFragment
import home.AudiobookHomeFragment
import home.HomeFragment
import playback.log.Logger2
import app.main.BaseTabFragment
import app.main.ContentKind
import app.main.MainTab
import app.main.putAudioClipScheme
import app.player.miniplayer.MiniPlayerController
import app.tab.MyPageFragment
import player3.PlayerVolumeControl
import app.ranking.RankingFragment
import app.search.SearchFragment
import app.menudialog.SnackBar
import app.menudialog.SnackBarFactory
import app.theme.StatusBarStyler
import app.audio.ui.Navigator
import app.audio.ui.PageListener
import app.util2.EventTracker

class MainNavigator(private val viewModel: MainViewModel, private val activity: MainActivity) : Navigator, PlayerVolumeControl, PageListener {

    /**
     * Tab fragment now shown. The init block, showContent and handleBack update it, and back
     * handling and currentMenu read it.
     */
    private var currentFragment: ParentFragment? = null
    /**
     * Last snack bar shown, kept so that showSnackBar can dismiss it before showing the next one.
     */
    private var currentTransition: SnackBar? = null
    /**
     * Null until setBottomSheet is called. While it is null, setSheetState only updates the view
     * model and isSheetExpanded is false.
     */
    private var bottomSheetBehavior: LockableBottomSheetBehavior<*>? = null
    /**
     * Created on first use from the activity's fragment manager.
     */
    private val miniPlayerHolder by lazy { MiniPlayerController(activity.supportFragmentManager) }

    init {
        ParentFragment.newInstance().also {
            activity.supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.content_holder, it, MainActivity.DEFAULT_MENU.name)
                    .commitAllowingStateLoss()
            currentFragment = it
            // Posts the default tab to livePlayerMode when its name maps to a known MainTab.
            updateMenuFromTag(MainActivity.DEFAULT_MENU.name)
        }

        viewModel.getPlayerExpandEvent().observe(activity, Observer { setSheetState(BottomSheetBehavior.STATE_EXPANDED) })
        viewModel.lockSheetEvent.observe(activity, Observer { onLockRequested() })
        viewModel.getSnackBarEvent().observe(activity, Observer { showSnackBar(it) })
        viewModel.getPlayerHolderMode().observe(activity, Observer { onPlayerModeChanged(it) })
        viewModel.getMiniPlayerMode().observe(activity, Observer { onMiniPlayerModeChanged(it) })
        viewModel.getShowPlayerEvent().observe(activity, Observer { onLiveModeChanged(this, it) })
    }

    private val isSheetExpanded: Boolean
        get() = bottomSheetBehavior?.let {
            it.state == BottomSheetBehavior.STATE_EXPANDED
        } ?: false

    /**
     * Returns true when back was consumed, in one of three ways: a transparent child swallows it,
     * a non-empty child back stack is popped, or a non-default tab is removed and the default tab
     * is shown again. Returns false on the default tab, with no current tab, or when no default
     * tab fragment is found, so the caller can let the activity handle back.
     */
    private fun handleBack(): Boolean {
        val current = currentFragment
        if (current != null) {
            val childFragment = current.getDisplayedFragment()
            if (childFragment != null) {
                if (childFragment.isTransparent) { // swallow onBackPressed.
                    return true

                } else if (current.getChildBackStackCount() > 0) {
                    current.popChildBack()
                    return true
                }
            }

            // 최상위 메뉴는 그냥 종료
            if (MainActivity.DEFAULT_MENU.name == current.tag) return false

            // other menu : go to primary tab
            val parent = findContentByTag(MainActivity.DEFAULT_MENU.name)
            if (parent != null) {
                // The status bar takes the theme of the default tab's visible fragment before that
                // tab is shown again.
                StatusBarStyler.applyTheme(activity, parent.getVisibleFragment()?.statusBarTheme)
                activity.supportFragmentManager.run {
                    // The current tab is removed rather than hidden, so going back to it later
                    // makes showContent build a new ParentFragment.
                    beginTransaction()
                            .remove(current)
                            .show(parent)
                            .commitAllowingStateLoss()
                }
                currentFragment = parent
                return true
            }
        }
        return false
    }

    /**
     * If the requested tab is already current, passes scheme to its visible fragment and returns
     * false. Otherwise it hides the current tab, shows the tagged one or adds a new ParentFragment
     * under that tag, and returns true. Example: with HOME current, showContent("RANKING", null)
     * hides HOME and adds RANKING if it does not exist yet.
     */
    private fun showContent(contentHolderId: String, scheme: AudioClipScheme?): Boolean {
        if (contentHolderId == currentFragment?.tag) {
            currentFragment?.getVisibleFragment()?.putAudioClipScheme(scheme)
            return false
        }

        var newFragment: ParentFragment? = null
        val currentStack = currentFragment
        val transaction = activity.supportFragmentManager.beginTransaction()
        // Hide current stack
        if (currentStack != null) {
            transaction.hide(currentStack)
        }

        // Show new stack or create new one
        findContentByTag(contentHolderId)?.let { newContent ->
            StatusBarStyler.applyTheme(activity, newContent.getVisibleFragment()?.statusBarTheme)
            newContent.putAudioClipScheme(scheme)
            transaction.show(newContent)

            var tabName: String? = null
            // Only these five visible fragment types update the tracked site; any other type
            // leaves it unchanged.
            when (newContent.getVisibleFragment()) {
                is HomeFragment -> tabName = "home_v4"
                is RankingFragment -> tabName = "ranking_v2"
                is AudiobookHomeFragment -> tabName = "audiobookHome_v4"
                is SearchFragment -> tabName = "search_v3"
                is MyPageFragment -> tabName = "my_page_v2"
            }
            tabName?.let { EventTracker.updateSite(it) }
            newFragment = newContent

        } ?: ParentFragment.newInstance().let {
            it.putAudioClipScheme(scheme)
            transaction.add(R.id.content_holder, it, contentHolderId)
            newFragment = it
        }
        // Committed now so that findContentByTag and currentFragment agree with the fragment
        // manager right away.
        transaction.commitNowAllowingStateLoss()

        currentFragment = newFragment
        return true
    }

    private fun findContentByTag(tag: String): ParentFragment? {
        return activity.supportFragmentManager.findFragmentByTag(tag) as ParentFragment?
    }

    private fun clearCurrentContent() {
        currentFragment?.resetChildStack()
    }

    /**
     * Maps a holder tag to its MainTab and posts it to livePlayerMode. Unknown tags map to NONE
     * and post nothing.
     */
    private fun updateMenuFromTag(tag: String) {
        val menuSelection = when (tag) {
            "SEARCH" -> MainTab.SEARCH
            "HOME" -> MainTab.HOME
            "LIBRARY" -> MainTab.LIBRARY
            "RANKING" -> MainTab.RANKING
            "AUDIO_BOOK" -> MainTab.AUDIO_BOOK
            else -> MainTab.NONE
        }

        if (menuSelection !== MainTab.NONE) {
            viewModel.livePlayerMode.postValue(menuSelection)
        }
    }

    /**
     * The behavior state changes only when a bottom sheet is set. Only STATE_EXPANDED is written
     * to getPlayerSheetState here, which MainViewEventObserver observes.
     */
    private fun setSheetState(state: Int) {
        bottomSheetBehavior?.let { it.state = state }
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            viewModel.getPlayerSheetState().value = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun onCollapseRequested() {
        bottomSheetBehavior?.setLocked(true)
        setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    private fun onLockRequested() {
        bottomSheetBehavior?.setLocked(true)
    }

    /**
     * A previous snack bar that is still showing is dismissed first, so at most one from this
     * navigator is visible.
     */
    private fun showSnackBar(layout: SnackBarFactory.SnackBarLayout) {
        val previous = currentTransition
        if (previous != null && previous.isShown()) {
            previous.dismiss()
        }
        val snackBar = SnackBarFactory.create(activity, activity.binding.bottomContainer, layout)
        snackBar.show()
        currentTransition = snackBar
    }

    /**
     * With the sheet expanded, back is always consumed. It collapses the sheet through
     * onNavigationIdle unless the mini player controller reports the player showing, in which case
     * nothing else happens. Otherwise tab back handling decides.
     */
    fun onBackPressed(): Boolean {
        return when {
            isSheetExpanded -> {
                if (miniPlayerHolder.isPlayerShowing()) {
                    true

                } else {
                    onNavigationIdle()
                    true
                }
            }
            else -> handleBack()
        }
    }

    /**
     * For volume up, returns whether the controller reports the player expanded; for volume down,
     * whether it reports it minimized. Every other key returns false.
     */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean = when(keyCode) {
        KeyEvent.KEYCODE_VOLUME_UP -> {
            miniPlayerHolder.isPlayerExpanded()
        }
        KeyEvent.KEYCODE_VOLUME_DOWN -> {
            miniPlayerHolder.isPlayerMinimized()
        }
        else -> false
    }

    fun hidePlayer() {
        miniPlayerHolder.clearState()
    }

    fun expandPlayer() {
        EventTracker.trackEventChecked("player_v3", "miniplayer", "open_player_tap")
        setSheetState(BottomSheetBehavior.STATE_EXPANDED)
    }

    fun setBottomSheet(bottomSheet: LockableBottomSheetBehavior<*>?) {
        this.bottomSheetBehavior = bottomSheet
    }

    /**
     * Tabs with no holder, such as NONE, return without switching or posting.
     */
    fun navigateToMenu(menuSelection: MainTab) {
        val changed = when(menuSelection) {
            MainTab.HOME -> showContent("HOME", null)
            MainTab.RANKING -> showContent("RANKING", null)
            MainTab.AUDIO_BOOK -> showContent("AUDIO_BOOK", null)
            MainTab.SEARCH -> showContent("SEARCH", null)
            MainTab.LIBRARY -> showContent("LIBRARY", null)
            else -> return
        }

        // Posting fires the livePlayerMode observer, which calls back into this method.
        // showContent then finds the tab current and returns false, so the loop ends.
        if (changed) {
            viewModel.livePlayerMode.postValue(menuSelection)
        }
    }

    fun setContentTopInset(height: Int) {
        viewModel.applyContentTopInset(height, 200L)
    }

    override fun setVolume(volume: Float) {
    }

    override fun mute() {
    }

    override fun onLayoutChanged(layout: SnackBarFactory.SnackBarLayout) {
        viewModel.getSnackBarEvent().postValue(layout)
    }

    override fun onPageChanged(position: Int) {
    }

	override fun navigate(contentHolderId: String, scheme: AudioClipScheme?) {
		// The posted tab arrives after showContent has already switched, so the resulting
		// navigateToMenu call finds the tab current and posts nothing more.
		updateMenuFromTag(contentHolderId)
		showContent(contentHolderId, scheme)
	}

	fun collapsePlayer() = onNavigationIdle()

	fun onHomeReselected() = clearCurrentContent()

	fun onBottomSheetSlide(offset: Float) {
		viewModel.getSlideOffset().value = offset
	}

	fun onMenuSlide(offset: Float) {
		// Mini player alpha is the inverse of the menu slide offset: an offset of 0.25 gives an
		// alpha of 0.75.
		viewModel.getMiniPlayerAlpha().value = 1 - offset
	}

	fun selectTab(contentHolderId: String, scheme: AudioClipScheme?) = navigate(contentHolderId, scheme)

	/**
	 * Collapses only an expanded sheet, clearing the mini player state first. With no sheet set,
	 * it does nothing.
	 */
	override fun onNavigationIdle() {
		if (isSheetExpanded) {
			hidePlayer()
			setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
		}
	}

    override fun navigateToHolder(contentHolderId: String) {
		// Resets the current tab's child stack, whatever holder id is passed.
		clearCurrentContent()
	}

    override fun navigate(mainStackFragment: BaseTabFragment, scheme: AudioClipScheme?) {
		applyScheme(mainStackFragment, scheme)
	}

	override fun onNavigationReset() {
		handleBack()
	}

    private fun applyScheme(mainStackFragment: BaseTabFragment, scheme: AudioClipScheme?) {
        // Does nothing when no tab is current.
        currentFragment?.showChildFragment(mainStackFragment, scheme)
    }

	override fun setSpeed(speed: Float) {
        hidePlayer()
    }

    /**
     * The child stack is reset after switching, so HOME opens at its root even when it was already
     * current.
     */
    fun navigateHome() {
        updateMenuFromTag("HOME")
        showContent("HOME", null)
        clearCurrentContent()
    }

	/**
	 * Same tag mapping as updateMenuFromTag, read from the current fragment's tag. Returns NONE
	 * when no tab is current.
	 */
	fun currentMenu(): MainTab {
		return when(currentFragment?.tag) {
			"SEARCH" -> MainTab.SEARCH
			"HOME" -> MainTab.HOME
			"LIBRARY" -> MainTab.LIBRARY
			"RANKING" -> MainTab.RANKING
			"AUDIO_BOOK" -> MainTab.AUDIO_BOOK
			else -> MainTab.NONE
		}
	}

    private fun onPlayerModeChanged(playerHolderMode: ContentKind?) {
        Logger2.log("PlayerHolderMode changed: $playerHolderMode")
        // Null modes are logged but not forwarded to the controller.
        if (playerHolderMode != null) {
            miniPlayerHolder.setPlayerMode(playerHolderMode)
        }
    }

    private fun onMiniPlayerModeChanged(miniPlayerMode: ContentKind?) {
        Logger2.log("MiniPlayerMode changed: $miniPlayerMode")
    }

    /**
     * The tracked site follows the current player holder mode: LIVE, or CLIP and CHAPTER, while
     * other modes leave it as it is. The sheet is then expanded through expandPlayer.
     */
    private fun onLiveModeChanged(observer: MainNavigator, isLiveMode: Boolean) {
        when (viewModel.getPlayerHolderMode().value) {
            ContentKind.LIVE -> EventTracker.updateSite("live_player_v3")
            ContentKind.CLIP, ContentKind.CHAPTER -> EventTracker.updateSite("player_v3")
            else -> {}
        }
        observer.expandPlayer()
    }

}
