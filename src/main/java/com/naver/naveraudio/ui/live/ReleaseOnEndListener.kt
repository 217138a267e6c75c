package com.naver.naveraudio.ui.live

import android.animation.Animator
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView

/**
 * Resets the view's speed and removes it from the container and the active views on animation end
 */
internal class ReleaseOnEndListener(
    private val view: LottieAnimationView,
    private val pool: LottieViewPool,
    private val container: FrameLayout
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // Resetting the speed means a later play of this view does not keep the 1.5x set on
        // eviction.
        view.speed = pool.restingSpeed
        container.removeView(view)
        pool.activeViews.remove(view)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
