/*
 * Routes MainViewModel events to the navigator, the activity and playback. The init block observes
 * four LiveData streams: tab selections, the posted live tab, coupons and player sheet state, and
 * sends each to a private handler. The PlayerControl methods turn mini player actions into
 * playback toggling, the playlist screen or view model updates. Sheet state changes keep the view
 * model's slide offset, alpha and session flags in step, and post the content kind to the
 * activity-scoped shared view model.
 */
package com.naver.naveraudio.ui.main

import android.view.KeyEvent
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.base.ViewModelEventObserver
import com.naver.naveraudio.ui.dialog.coupon.Coupon
import com.naver.naveraudio.ui.playlist.DriveModePlayListActivity as PlayListActivity
import app.live.LivePreferences
import app.main.ContentKind
import app.main.MainTab
import app.main.MainViewModel as SharedMainViewModel
import app.playback.media.MediaType
import app.playback.media.isLive
import app.playback.media.mediaFromSource
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackCommands
import player3.PlayerControl
import sori.player.SoriPlayerManager
import playlist.PlayList
import app.prefs2.GeneralInfoPrefs
import player2.TooltipDialogFragment
import app.audio.ui.ViewModelHelper
import app.util2.EventTracker
import app.util2.KeyboardUtils

class MainViewEventObserver(
        mainViewModel: MainViewModel,
        private val activity: MainActivity,
        private val navigator: MainNavigator
) : ViewModelEventObserver<MainViewModel>(mainViewModel, activity), PlayerControl {

    /**
     * Activity-scoped instance of the shared MainViewModel type, used to post contentKind and
     * pendingContentKind.
     */
    private val sharedViewModel = ViewModelHelper.getActivityViewModel(activity, SharedMainViewModel::class.java)

    init {
        with (mainViewModel) {
            modeEvents.observe(lifecycleOwner, Observer { onMenuSelectionChanged(mainViewModel, this@MainViewEventObserver, it) })
            livePlayerMode.observe(lifecycleOwner, Observer { navigateToMenu(this@MainViewEventObserver, it) })
            getCoupon().observe(lifecycleOwner, Observer { showCoupon(this@MainViewEventObserver, it) })
            getPlayerSheetState().observe(lifecycleOwner, Observer { onPlayerModeChanged(mainViewModel, this@MainViewEventObserver, it) })
        }
    }

    /**
     * True only when the player source resolves to live media.
     */
    private fun hasPlayableMedia(): Boolean {
        val media = SoriPlayerManager.INSTANCE.source?.mediaFromSource()
        return media != null && media.isLive()
    }

    /**
     * Builds the toggle command to run on the io scheduler and deliver on the main thread. This
     * method does not subscribe itself; it hands the command, with the activity and its
     * disposables, to MobileDataUsageGuard.subscribeWhenPlayable.
     */
    private fun subscribeToSession() {
        PlaybackCommands.togglePlaybackCurrentItem()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .apply { MobileDataUsageGuard.subscribeWhenPlayable(this, activity, activity.disposables) }
    }

	override fun stop() {
        // A null mode is also not EMPTY, so it opens the playlist screen too.
        if (viewModel.getMiniPlayerMode().value != ContentKind.EMPTY) {
            PlayListActivity.launch(activity)
        }
	}

	override fun skipNext() = viewModel.updateLiveElapsedTime()
	override fun skipPrevious() = viewModel.updateLiveRemainingTime()
	override fun release() = viewModel.showPlayer()

	/**
	 * When the navigator consumed back, the tab it now shows is posted so that the selection
	 * matches, for example after handleBack returns to the default tab.
	 */
	fun handleBackPress(): Boolean {
		return if (navigator.onBackPressed()) {
			val menu = navigator.currentMenu()
			viewModel.livePlayerMode.postValue(menu)
			true

		} else {
			false
		}
	}

	override fun pause() {
		if (hasPlayableMedia()) {
			// The terminated-by-user flag is recorded only for live media; play clears it the same
			// way.
			LivePreferences.instance.isPlaybackTerminatedByUser = true
		}
        EventTracker.trackEventChecked("player_v3", "miniplayer", "Pause")
        subscribeToSession()
	}

	override fun play() {
		if (hasPlayableMedia()) {
			LivePreferences.instance.isPlaybackTerminatedByUser = false
		}
        EventTracker.trackEventChecked("player_v3", "miniplayer", "play")
        subscribeToSession()
	}

    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean = navigator.handleKeyEvent(keyCode, event)

	/**
	 * Choosing the tab already held in livePlayerMode resets the current tab's child stack instead
	 * of posting the tab again.
	 */
	private fun onMenuSelectionChanged(viewModel: MainViewModel, observer: MainViewEventObserver, menuSelection: MainTab) {
		if (menuSelection == viewModel.livePlayerMode.value) {
			observer.navigator.navigateToHolder(menuSelection.name)
			return
		}

        viewModel.livePlayerMode.postValue(menuSelection)
	}

	private fun navigateToMenu(observer: MainViewEventObserver, menuSelection: MainTab?) {
		if (menuSelection != null) {
			observer.navigator.navigateToMenu(menuSelection)
		}
	}

	private fun showCoupon(observer: MainViewEventObserver, coupon: Coupon?) {
		if (coupon != null) {
			observer.activity.showCoupon(coupon)
		}
	}

	/**
	 * Receives the sheet state written to getPlayerSheetState. A collapse resets offset and alpha,
	 * clears the player, hides the keyboard and, if a session was active, ends it and posts the
	 * holder mode to contentKind. An expansion sets the offset to the navigation bar height and,
	 * once per session, posts to pendingContentKind. Dragging marks the player hidden; other
	 * states are ignored.
	 */
	private fun onPlayerModeChanged(viewModel: MainViewModel, observer: MainViewEventObserver, maxVisibleCount: Int?) {
		// sheet 가 닫히면 바로 미니플레이어 상태로 전환됨.
		if (maxVisibleCount == BottomSheetBehavior.STATE_COLLAPSED) {
			viewModel.run {
				playerHidden = false
				getSlideOffset().value = 0f
				getMiniPlayerAlpha().value = 1f
				observer.navigator.hidePlayer()
				KeyboardUtils.hideKeyboard(observer.activity)
				onHiddenPlayer()
				if (liveSessionActive) {
					liveSessionActive = false
					if (swipeTrackingEnabled) {
                        EventTracker.trackEventChecked("player_v3", "playerview", "close_player_swipe")
                    }
					observer.sharedViewModel.contentKind.postValue(getPlayerHolderMode().value)
				}
			}

		} else if (maxVisibleCount == BottomSheetBehavior.STATE_EXPANDED) {
			viewModel.run {
				playerHidden = false
				getSlideOffset().value = observer.activity.resources.getDimension(R.dimen.main_gnb_height)
				getMiniPlayerAlpha().value = 1f
				getPlayerAlpha().value = 1f

				if (liveSessionActive) {
					// Repeated expanded states are no-ops until a collapse clears
					// liveSessionActive.
					return
				}

				liveSessionActive = true
				if (swipeTrackingEnabled) {
                    EventTracker.trackEventChecked("player_v3", "miniplayer", "open_player_swipe")
                }

                if (PlayList.playContentType != MediaType.LIVE) {
                    // The flag is stored before the tooltip is shown, so it appears at most once.
                    if (!GeneralInfoPrefs.getInstance().isShownPlayerTooltip) {
                        GeneralInfoPrefs.getInstance().setShownPlayerTooltip(true)
                        TooltipDialogFragment().show(observer.activity.supportFragmentManager, "tooltip")
                    }
                }
				observer.sharedViewModel.pendingContentKind.postValue(getPlayerHolderMode().value)
			}

		} else if (maxVisibleCount == BottomSheetBehavior.STATE_DRAGGING) {
			viewModel.playerHidden = true
		}
	}
}
