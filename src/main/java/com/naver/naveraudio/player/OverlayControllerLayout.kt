/*
 * Draws a tap-to-show player control overlay with a play button, previous/next media buttons, jump
 * buttons, and short jump-forward/backward messages. Taps on child buttons call caller-set
 * callbacks, log some events and restart a two-second hide timer held in restartJob, while a tap
 * on the layout itself fades the controls out. One shared mainControllerAnimation fades
 * singletapController's alpha from 0 to 1 on start() and back to 0 on reverse(), and each caller
 * replaces its listeners before running it, so only the newest listeners react.
 * updatePlaybackState swaps between the previous/next pair and the jump pair by running the
 * slide-and-fade AnimationSets, unless the controlsHidden attribute is set, which also turns the
 * jump messages into no-ops.
 */
package com.naver.naveraudio.player

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.naveraudio.R
import com.naver.playback.PlaybackState
import app.databinding2.LayoutOverlayControllerBinding
import player2.AudioPlayerManager
import app.timing.SkipInterval
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.EventTracker as EventLogger

class OverlayControllerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned as the first step of init; internal so HideOnAnimationEndListener can reach
     * singletapController.
     */
    internal lateinit var binding: LayoutOverlayControllerBinding

    /**
     * Milliseconds for every translate and alpha child built by the two factories below;
     * mainControllerAnimation sets its own 400 separately.
     */
    private val animationDuration = 400L
    /**
     * Horizontal offset in pixels, because the four-float TranslateAnimation constructor takes
     * absolute deltas; for example, translateFactory(0f, 30f) moves a button 30 px right over 400
     * ms.
     */
    private val slideDistance: Float = 30f
    /**
     * Read once in init; when true, the side buttons stay GONE, updatePlaybackState skips their
     * animations and shows the stop icon while playing, and both jump-message methods return at
     * once.
     */
    private val controlsHidden: Boolean
    /**
     * Only the X deltas vary and Y stays 0, so every button built with this slides sideways.
     */
    private val translateFactory: (Float, Float) -> TranslateAnimation = { fromXDelta, toXDelta ->
        TranslateAnimation(fromXDelta, toXDelta, 0f, 0f).apply { duration = animationDuration }
    }
    private val alphaFactory: (Float, Float) -> AlphaAnimation = { fromAlpha, toAlpha ->
        AlphaAnimation(fromAlpha, toAlpha).apply { duration = animationDuration }
    }

    /**
     * Pending hide timer; restartHideTimer replaces it, and showOverlay cancels and clears it so
     * an old timer cannot hide a freshly shown overlay.
     */
    private var restartJob: Job? = null
    /**
     * Called by the previous and next button taps; when null, the tap still logs its event and
     * restarts the hide timer.
     */
    var onPreviousClick: (() -> Unit)? = null
    var onNextClick: (() -> Unit)? = null
    /**
     * The jump and play callbacks are set only through the setter methods; when unset, the tap
     * only restarts the hide timer.
     */
    private var onJumpForwardClick: (() -> Unit)? = null

    fun setOnJumpForwardClick(listener: () -> Unit) {
        onJumpForwardClick = listener
    }
    private var onJumpBackwardClick: (() -> Unit)? = null

    fun setOnJumpBackwardClick(listener: () -> Unit) {
        onJumpBackwardClick = listener
    }
    private var onTogglePlayClick: (() -> Unit)? = null

    fun setOnTogglePlayClick(listener: () -> Unit) {
        onTogglePlayClick = listener
    }

    /**
     * Used on btnNextMedia: slides it 30 px right while fading it out, then leaves it INVISIBLE so
     * it keeps its layout space; AnimationSet(false) lets each child keep its own interpolator.
     */
    private val hidePreviousAnimation = AnimationSet(false).apply {
        addAnimation(translateFactory(0f, slideDistance))
        addAnimation(alphaFactory(1f, 0f))
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                binding.btnNextMedia.visibility = INVISIBLE
            }
        })
    }

    /**
     * Also used on btnNextMedia: it becomes VISIBLE at the start so the slide-in from +30 px and
     * the fade-in can be drawn.
     */
    private val showPreviousAnimation = AnimationSet(false).apply {
        addAnimation(translateFactory(slideDistance, 0f))
        addAnimation(alphaFactory(0f, 1f))
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {
                binding.btnNextMedia.visibility = VISIBLE
            }
            override fun onAnimationEnd(animation: Animation?) {
                // After the slide-in, the button rests at its laid-out position.
                binding.btnNextMedia.translationX = 0f
            }
        })
    }

    /**
     * For btnPreviousMedia: slides it 30 px left while fading out, and it ends INVISIBLE.
     */
    private val hideBackwardAnimation = AnimationSet(false).apply {
        addAnimation(
            translateFactory(
                0f,
                -slideDistance
            )
        )
        addAnimation(alphaFactory(1f, 0f))
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                binding.btnPreviousMedia.visibility = INVISIBLE
            }
        })
    }

    /**
     * Brings btnPreviousMedia back from 30 px left with a fade-in, making it VISIBLE as the
     * animation starts; nothing runs at the end.
     */
    private val showBackwardAnimation = AnimationSet(false).apply {
        addAnimation(
            translateFactory(
                -slideDistance,
                0f
            )
        )
        addAnimation(alphaFactory(0f, 1f))
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                binding.btnPreviousMedia.visibility = VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {}
        })
    }

    /**
     * Slides ivJumpForward in from 30 px left while fading it in, and marks it VISIBLE when done;
     * updatePlaybackState runs this on PLAYING.
     */
    private val hideForwardAnimation = AnimationSet(false).apply {
        addAnimation(
            translateFactory(
                -slideDistance,
                0f
            )
        )
        addAnimation(alphaFactory(0f, 1f))
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                binding.ivJumpForward.visibility = VISIBLE
            }
        })
    }

    /**
     * Slides ivJumpForward 30 px left while fading it out, and marks it INVISIBLE as soon as it
     * starts; runs for states other than playing and loading.
     */
    private val showForwardAnimation = AnimationSet(false).apply {
        addAnimation(
            translateFactory(
                0f,
                -slideDistance
            )
        )
        addAnimation(alphaFactory(1f, 0f))
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                binding.ivJumpForward.visibility = INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {}
        })
    }

    /**
     * Slides ivJumpBackward in from 30 px right with a fade-in, then marks it VISIBLE; runs with
     * the set above on PLAYING.
     */
    private val showSkipAnimation = AnimationSet(false).apply {
        addAnimation(translateFactory(slideDistance, 0f))
        addAnimation(alphaFactory(0f, 1f))
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                binding.ivJumpBackward.visibility = VISIBLE
            }
        })
    }

    /**
     * Slides ivJumpBackward 30 px right while fading it out, and it ends INVISIBLE.
     */
    private val hideSkipAnimation = AnimationSet(false).apply {
        addAnimation(translateFactory(0f, slideDistance))
        addAnimation(alphaFactory(1f, 0f))
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                binding.ivJumpBackward.visibility = INVISIBLE
            }
        })
    }

    /**
     * All three use an accelerate-decelerate curve; the two jump animators run alpha 0→1→0 over
     * 1.5 s, so a message is most opaque near 750 ms and fully transparent at the end.
     */
    private val mainControllerAnimation: ObjectAnimator
    private val jumpForwardAnimation: ObjectAnimator
    private val jumpBackwardAnimation: ObjectAnimator

    init {
        // attachToRoot true adds the inflated views as children of this layout; everything below
        // reads views through binding, so it must be set first.
        binding = LayoutOverlayControllerBinding.inflate(LayoutInflater.from(context), this, true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OverlayControllerLayout)
        // Reads index 0 of R.styleable.OverlayControllerLayout (controlsHidden), defaulting to false when the
        // attribute is absent.
        controlsHidden = typedArray.getBoolean(0, false)
        // With controls hidden, the four side buttons are taken out of layout, leaving the play
        // button and loading overlay.
        if (controlsHidden) {
            binding.ivJumpBackward.visibility = View.GONE
            binding.ivJumpForward.visibility = View.GONE
            binding.btnNextMedia.visibility = View.GONE
            binding.btnPreviousMedia.visibility = View.GONE

        }
        // The TypedArray must not be read after this call.
        typedArray.recycle()
        // Function references send each button's click to its handler; a tap that no child
        // consumes reaches this layout and goes to handleMainClick.
        binding.ivPlay.setOnClickListener(::handleTogglePlayClick)
        binding.btnNextMedia.setOnClickListener(::handleNextClick)
        binding.btnPreviousMedia.setOnClickListener(::handlePreviousClick)
        binding.ivJumpForward.setOnClickListener(::handleJumpForwardClick)
        binding.ivJumpBackward.setOnClickListener(::handleJumpBackwardClick)
        setOnClickListener(::handleMainClick)
        // Applies the player's current state right away; this works because the AnimationSet
        // properties declared above are already built, while the ObjectAnimators below are not
        // used by it.
        updatePlaybackState(AudioPlayerManager.playbackState)

        mainControllerAnimation = ObjectAnimator.ofFloat(binding.singletapController, "alpha", 0f, 1f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 400
        }
        jumpForwardAnimation = ObjectAnimator.ofFloat(binding.containerJumpForward, "alpha", 0f, 1f, 0f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1_500
        }
        jumpBackwardAnimation = ObjectAnimator.ofFloat(binding.containerJumpBackward, "alpha", 0f, 1f, 0f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1_500
        }
    }

    /**
     * Picks the rewind icon for the interval; as a when expression over the enum with no else, it
     * must cover every SkipInterval value, so a new value will not compile until it is mapped
     * here.
     */
    fun setJumpBackwardTime(option: SkipInterval) {
        val resId = when(option) {
            SkipInterval.SEC_5 -> R.drawable.ic_miniplayer_w_before_5_s
            SkipInterval.SEC_10 -> R.drawable.ic_miniplayer_w_before_10_s
            SkipInterval.SEC_15 -> R.drawable.ic_miniplayer_w_before_15_s
            SkipInterval.SEC_20 -> R.drawable.ic_miniplayer_w_before_20_s
            SkipInterval.SEC_30 -> R.drawable.ic_miniplayer_w_before_30_s
            SkipInterval.SEC_45 -> R.drawable.ic_miniplayer_w_before_45_s
            SkipInterval.SEC_60 -> R.drawable.ic_miniplayer_w_before_60_s
        }
        binding.ivJumpBackward.setImageResource(resId)
    }

    /**
     * Same mapping for the forward icon; for example, SEC_15 shows ic_miniplayer_w_after_15_s.
     */
    fun setJumpForwardTime(option: SkipInterval) {
        val resId = when(option) {
            SkipInterval.SEC_5 -> R.drawable.ic_miniplayer_w_after_5_s
            SkipInterval.SEC_10 -> R.drawable.ic_miniplayer_w_after_10_s
            SkipInterval.SEC_15 -> R.drawable.ic_miniplayer_w_after_15_s
            SkipInterval.SEC_20 -> R.drawable.ic_miniplayer_w_after_20_s
            SkipInterval.SEC_30 -> R.drawable.ic_miniplayer_w_after_30_s
            SkipInterval.SEC_45 -> R.drawable.ic_miniplayer_w_after_45_s
            SkipInterval.SEC_60 -> R.drawable.ic_miniplayer_w_after_60_s
        }
        binding.ivJumpForward.setImageResource(resId)
    }

    /**
     * Order is callback, then analytics, then a fresh two-second hide timer.
     */
    private fun handlePreviousClick(view: View) {
        onPreviousClick?.invoke()
        EventLogger.trackEventChecked("player_v3", "playerview", "prebtn")
        restartHideTimer()
    }

    /**
     * Jump taps are not logged; they only notify and keep the overlay up for another two seconds.
     */
    private fun handleJumpForwardClick(view: View) {
        onJumpForwardClick?.invoke()
        restartHideTimer()
    }

    private fun handleJumpBackwardClick(view: View) {
        onJumpBackwardClick?.invoke()
        restartHideTimer()
    }

    /**
     * Removing the old listeners first stops the show path's end listener from restarting the hide
     * timer when this fade-out ends; reverse() runs alpha back to 0, and
     * HideOnAnimationEndListener then sets the controller and the layout GONE.
     */
    private fun handleMainClick(view: View) {
        mainControllerAnimation.run {
            removeAllListeners()
            reverse()
            addListener(HideOnAnimationEndListener(this@OverlayControllerLayout))
        }
        EventLogger.trackEventChecked("player_v3", "playerview", "off_tap")
    }

    private fun handleTogglePlayClick(view: View) {
        onTogglePlayClick?.invoke()
        restartHideTimer()
    }

    private fun handleNextClick(view: View) {
        onNextClick?.invoke()
        EventLogger.trackEventChecked("player_v3", "playerview", "nextbtn")
        restartHideTimer()
    }

    // Hides the overlay after two seconds without further interaction.
    private fun restartHideTimer() {
        // Cancelling first keeps at most one pending timer, so each tap restarts the full wait:
        // taps at 0 s and 1.5 s lead to hideOverlay at about 3.5 s, not 2 s.
        restartJob?.cancel()
        // The wait runs off the main thread; hideOverlay is switched onto Dispatchers.Main because
        // it touches views and animators.
        restartJob = GlobalScope.launch {
            delay(2_000L)
            withContext(Dispatchers.Main) {
                hideOverlay()
            }
        }
    }

    /**
     * Clearing listeners before reverse() keeps the show path's timer listener from firing again;
     * the end listener is attached after reverse() and still runs, because the end comes once the
     * 400 ms fade-out completes.
     */
    fun hideOverlay() {
        mainControllerAnimation.run {
            removeAllListeners()
            reverse()
        }
        mainControllerAnimation.addListener(object : Animator.AnimatorListener{
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                binding.singletapController.visibility = View.GONE
                this@OverlayControllerLayout.visibility = GONE
            }
        })
    }


    /**
     * Returns at once when controlsHidden is set. Otherwise it shows the layout with the tap
     * controller GONE and clicks disabled while the container fades 0→1→0 over 1.5 s; the end
     * listener hides the container, sets the layout GONE and makes it clickable again.
     */
    fun showJumpBackwardMessage(jumpMessage: String) {
        if(controlsHidden) {
            return
        }
        visibility = View.VISIBLE
        binding.containerJumpBackward.visibility = View.VISIBLE
        binding.singletapController.visibility = GONE
        isClickable = false

        jumpBackwardAnimation.apply {
            // Listeners are replaced rather than added, so repeated calls leave a single end
            // action.
            removeAllListeners()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator?) = Unit
                override fun onAnimationRepeat(animator: Animator?) = Unit
                override fun onAnimationStart(animator: Animator?) = Unit
                override fun onAnimationEnd(animator: Animator?) {
                    binding.containerJumpBackward.visibility = INVISIBLE
                    this@OverlayControllerLayout.visibility = GONE
                    isClickable = true
                }
            })
        }
        binding.tvJumpBackwardTime.setText(jumpMessage)
        // The container fade and animJumpBackward's playAnimation start together.
        jumpBackwardAnimation.start()
        binding.animJumpBackward.playAnimation()
    }

    /**
     * Same flow as showJumpBackwardMessage, but ivPlay is also hidden while the message shows.
     */
    fun showJumpForwardMessage(jumpMessage: String) {
        if(controlsHidden) {
            return
        }
        visibility = View.VISIBLE
        binding.containerJumpForward.visibility = View.VISIBLE
        binding.singletapController.visibility = GONE
        // The play button comes back when the message ends, unless the loading overlay is showing.
        binding.ivPlay.visibility = INVISIBLE
        isClickable = false
        binding.run {
            jumpForwardAnimation.removeAllListeners()
            jumpForwardAnimation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator?) = Unit
                override fun onAnimationRepeat(animator: Animator?) = Unit
                override fun onAnimationStart(animator: Animator?) = Unit
                override fun onAnimationEnd(animator: Animator?) {
                    containerJumpForward.visibility = INVISIBLE
                    if (loadingOverlay.visibility != View.VISIBLE) ivPlay.visibility = View.VISIBLE
                    this@OverlayControllerLayout.visibility = GONE
                    isClickable = true
                }
            })
            tvJumpForwardTime.text = jumpMessage
            jumpForwardAnimation.start()
            animJumpForward.playAnimation()
        }
    }

    /**
     * PLAYING shows the pause icon (stop when controls are hidden), animates previous/next out and
     * the jump buttons in; the two loading states show only the loading overlay; every other state
     * shows the play icon and reverses the swap.
     */
    fun updatePlaybackState(state: PlaybackState) {
        when(state) {
            PlaybackState.PLAYING -> {
                binding.loadingOverlay.visibility = GONE
                binding.ivPlay.visibility = View.VISIBLE
                binding.ivPlay.setImageResource(
                    if (controlsHidden) R.drawable.ic_btn_player_stop_80 else R.drawable.ic_btn_player_pause_80
                )
                if(!controlsHidden) {
                    binding.btnNextMedia.startAnimation(hidePreviousAnimation)
                    binding.ivJumpForward.startAnimation(hideForwardAnimation)
                    binding.btnPreviousMedia.startAnimation(hideBackwardAnimation)
                    binding.ivJumpBackward.startAnimation(showSkipAnimation)
                    binding.ivJumpBackward.visibility = View.VISIBLE
                    binding.ivJumpForward.visibility = View.VISIBLE
                }
            }
            // Loading leaves the side buttons as they are and only swaps ivPlay for the loading
            // overlay.
            PlaybackState.LOADING_SOURCE, PlaybackState.PREPARING_SOURCE -> {
                binding.loadingOverlay.visibility = View.VISIBLE
                binding.ivPlay.visibility = INVISIBLE
            }
            else -> {
                binding.loadingOverlay.visibility = GONE
                binding.ivPlay.visibility = View.VISIBLE
                binding.ivPlay.setImageResource(R.drawable.ic_btn_player_play_80)
                if(!controlsHidden) {
                    binding.btnNextMedia.startAnimation(showPreviousAnimation)
                    binding.ivJumpForward.startAnimation(showForwardAnimation)
                    binding.btnPreviousMedia.startAnimation(showBackwardAnimation)
                    binding.ivJumpBackward.startAnimation(hideSkipAnimation)
                    binding.ivJumpBackward.visibility = View.GONE
                    binding.ivJumpForward.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Returns early if the layout is already visible, so repeated taps do not restart the fade-in.
     */
    fun showOverlay() {
        if(visibility == View.VISIBLE) {
            return
        }

        // Clears any pending hide timer so it cannot fire during the new fade-in.
        restartJob?.cancel()
        restartJob = null
        // The first listener makes the layout and controller VISIBLE when the fade starts, since
        // raising alpha alone does not draw a GONE view; the second starts the hide timer once
        // fully shown. Example: shown at 0 ms, opaque at 400 ms, hideOverlay runs near 2400 ms,
        // and the layout is GONE around 2800 ms.
        mainControllerAnimation.run {
            removeAllListeners()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {
                    this@OverlayControllerLayout.visibility = View.VISIBLE
                    binding.singletapController.visibility = View.VISIBLE
                }
                override fun onAnimationEnd(animation: Animator?) {}
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator?) {}
                override fun onAnimationRepeat(animator: Animator?) {}
                override fun onAnimationStart(animator: Animator?) {}
                override fun onAnimationEnd(animator: Animator?) {
                    restartHideTimer()
                }
            })
            start()
        }
    }

    companion object
}
