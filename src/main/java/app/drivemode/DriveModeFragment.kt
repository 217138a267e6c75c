/*
 * Shows a drive-mode player screen as a child fragment. On view creation it inflates a data-bound
 * layout wired to view models shared with the parent fragment and the activity, resets speed,
 * sleep timer and loop, and plays a 300 ms entry animation. Events from
 * DriveModeViewModel.uiEvents, observed for the view's lifetime, are sent through handleEvent to
 * open the playlist activity, post a value, shift lastSyncTime, or run the reversed animation and
 * pop the back stack. Both animators are built from the live binding, so they belong to one view
 * instance.
 */
package app.drivemode

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import com.naver.naveraudio.playback.SleepTimerManager
import com.naver.naveraudio.ui.playlist.DriveModePlayListActivity
import app.databinding2.DriveModePlayerBinding
import app.drivemode.DriveModeViewModel.UiState.Dismissed
import app.drivemode.DriveModeViewModel.UiState.LeftJump
import app.drivemode.DriveModeViewModel.UiState.Opened
import app.drivemode.DriveModeViewModel.UiState.RightJump
import app.drivemode.DriveModeViewModel.UiState.SpeedChanged
import app.image.EasingCurves
import app.ext.isNotAdded
import kotlin.math.abs
import app.main.MainViewModel
import app.playback3.PlaybackManager
import app.playback3.PlaybackSettings
import player.viewmodel.PlaybackViewModel
import app.playback.settings.SleepTimer
import app.ui.speed.PlaybackSpeed

class DriveModeFragment : Fragment() {

  /**
   * Scoped to the parent fragment, so that fragment shares the same instance;
   * requireParentFragment throws if this fragment is not nested in another fragment.
   */
  private val driveModeViewModel by viewModels<DriveModeViewModel>(ownerProducer = {
    requireParentFragment()
  })

  private val playListViewModel by viewModels<PlaybackViewModel>(ownerProducer = {
    requireParentFragment()
  })

  /**
   * Scoped to the hosting activity; only its insets are read here.
   */
  private val playerViewModel by activityViewModels<MainViewModel>()

  private var _binding: DriveModePlayerBinding? = null

  /**
   * This is rebuilt in createView and captures the views of the current binding. It must not be
   * read before onCreateView.
   */
  private lateinit var enterAnimator: AnimatorSet

  // 진입 애니메이션을 역방향으로 재생
  private lateinit var exitAnimator: AnimatorSet

  /**
   * Throws NullPointerException before onCreateView and after onDestroyView, since _binding is
   * null then.
   */
  private val binding: DriveModePlayerBinding
    get() = _binding!!

  /**
   * Every part runs from a hidden or offset start to its resting end, except the play/pause
   * button, which grows from 1x to 50x while fading from 1 to 0.
   */
  private fun createEnterAnimator(): AnimatorSet {
    val progressViewAnimator = AnimatorSet().apply {
      playTogether(
        ObjectAnimator.ofFloat(
          binding.progressView.root,
          View.TRANSLATION_Y,
          -300f, 0f
        ),
        ObjectAnimator.ofFloat(
          binding.progressView.root,
          View.ALPHA,
          0f, 1f
        )
      )
    }

    val trackInfoAnimator = ObjectAnimator.ofFloat(
      binding.trackInfoView.root,
      View.ALPHA,
      0f, 1f
    )

    val bottomBarAnimator = ObjectAnimator.ofFloat(
      binding.bottomBarView.root,
      View.ALPHA,
      0f, 1f
    )

    val headerAnimator = AnimatorSet().apply {
      playTogether(
        ObjectAnimator.ofFloat(
          binding.headerView.root,
          View.TRANSLATION_Y,
          350f, 0f
        ),
        ObjectAnimator.ofFloat(
          binding.headerView.root,
          View.ALPHA,
          0f, 1f
        )
      )
    }

    val stopButtonAnimator = AnimatorSet().apply {
      playTogether(
        ObjectAnimator.ofFloat(
          binding.playPauseButton,
          View.SCALE_X,
          1f, 50f
        ),
        ObjectAnimator.ofFloat(
          binding.playPauseButton,
          View.SCALE_Y,
          1f, 50f
        ),
        ObjectAnimator.ofFloat(
          binding.playPauseButton,
          View.ALPHA,
          1f, 0f
        )
      )
    }

    // Duration and interpolator set on the outer set are pushed to every child, nested sets
    // included, so all five parts run together for 300 ms.
    return AnimatorSet().apply {
      duration = 300
      interpolator = EasingCurves.EASE_IN_OUT_CUBIC
      playTogether(
        progressViewAnimator,
        trackInfoAnimator,
        bottomBarAnimator,
        headerAnimator,
        stopButtonAnimator
      )
    }
  }

  private fun createView(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): View {
    _binding = DriveModePlayerBinding.inflate(inflater, container, false)
    binding.lifecycleOwner = viewLifecycleOwner
    binding.setPlaybackStatus(playListViewModel)
    binding.setInsets(playerViewModel.insets)
    binding.setMediaController(driveModeViewModel)
    enterAnimator = createEnterAnimator()
    // A separate instance keeps the entry set's easing curve; swapping in ReverseInterpolator
    // plays the same values backwards, linearly.
    exitAnimator = createEnterAnimator().apply {
      interpolator = ReverseInterpolator()
    }
    return binding.root
  }

  private fun observeEvents(lifecycleOwner: LifecycleOwner) {
    driveModeViewModel.uiEvents.observe(lifecycleOwner, ::handleEvent)
  }

  private fun handleEvent(event: DriveModeViewModel.UiState) {
    when (event) {
      is Opened -> driveModePlaylist()
      is SpeedChanged -> setPlaybackSpeed(event.speedId)
      is Dismissed -> popDriveModeFragment()
      is LeftJump -> handleLeftJump()
      is RightJump -> handleRightJump()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return createView(inflater, container)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The animators still reference the old views until createView replaces them.
    _binding = null
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Runs each time the view is created, so these settings are reset on every creation.
    stopPlayback()

    observeEvents(viewLifecycleOwner)

    // The position update is posted to run after layout, while the enter animation starts at once
    // in this same call.
    startEntryAnimation(view)
    startEnterAnimation()
  }

  /**
   * Sets speed to PlaybackSpeed.X_1_0, selects SleepTimer.NONE, cancels the sleep timer and calls
   * resetLoop.
   */
  private fun stopPlayback() {
    PlaybackManager.setPlaybackSpeed(PlaybackSpeed.X_1_0.speed)
    PlaybackSettings.getInstance().setSelectedOptionId(SleepTimer.NONE)
    SleepTimerManager.INSTANCE.cancelTimer()
    playListViewModel.resetLoop()
  }

  private fun startEntryAnimation(view: View) {
    view.post {
      updateLocation()
    }
  }

  /**
   * postValue may be called from any thread; observers receive the value later on the main thread,
   * and only the last of several quick posts is delivered.
   */
  private fun setPlaybackSpeed(id: Int) {
    playListViewModel.skipInterval.postValue(id)
  }

  private fun updateLocation() {
    // Guards the posted runnable, which can run after the fragment has been removed.
    if (isNotAdded) {
      return
    }

    val skipNextButtonLoc = IntArray(2)
    // Index 0 receives x and index 1 receives y in screen pixels; x and y on the view are relative
    // to its parent, so the two agree only when the parent sits at the screen origin.
    binding.previousButton.getLocationOnScreen(skipNextButtonLoc)

    // playPauseButton 을 previousButton 의 화면 좌표로 옮긴다
    binding.playPauseButton.x = skipNextButtonLoc[0].toFloat()
    binding.playPauseButton.y = skipNextButtonLoc[1].toFloat()
  }

  private fun popDriveModeFragment() {
    if (!isAdded) {
      return
    }
    runExitAnimation {
      // Checked again because the fragment can be removed during the exit animation.
      if (isAdded) {
        // Pops down to and including the entry named "DriveModeFragment", so this must match the
        // name used when the fragment was added.
        parentFragmentManager.popBackStack("DriveModeFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
      }
    }
  }

  private fun runExitAnimation(onEnd: () -> Unit) {
    // onEnd runs before every listener is cleared, so the next call starts with no listeners left
    // over.
    exitAnimator.addListener(
      object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          super.onAnimationEnd(animation)
          onEnd.invoke()
          exitAnimator.removeAllListeners()
        }
      }
    )
    exitAnimator.start()
  }

  private fun driveModePlaylist() {
    DriveModePlayListActivity.start(requireActivity())
  }

  private fun handleLeftJump() {
    val seconds = PlaybackSettings.getInstance().leftJumpOption.seconds
    // With lastSyncTime at 120 and a 15-second option it becomes 105; a null value stays null, and
    // no lower bound is applied here.
    playListViewModel.lastSyncTime.value = playListViewModel.lastSyncTime.value?.minus(seconds)
  }

  private fun handleRightJump() {
    val seconds = PlaybackSettings.getInstance().rightJumpOption.seconds
    // With lastSyncTime at 120 and a 30-second option it becomes 150; a null value stays null.
    playListViewModel.lastSyncTime.value = playListViewModel.lastSyncTime.value?.plus(seconds)
  }

  private fun startEnterAnimation() {
    enterAnimator.start()
  }

  class ReverseInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
      // On 0..1 this is 1 - t: t = 0 gives 1, so the exit starts at the entry end values; at t =
      // 0.25 the progress view's translationY is -300 + 0.75 × 300 = -75.
      return abs(input - 1f)
    }
  }

  companion object {
    /**
     * Lets Java call DriveModeFragment.createInstance() without going through Companion.
     */
    @JvmStatic
    fun createInstance(): DriveModeFragment = DriveModeFragment()
  }
}
