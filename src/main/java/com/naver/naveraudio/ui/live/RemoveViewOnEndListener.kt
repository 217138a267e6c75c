/*
 * Attached by LikeAnimScheduler.burst to each burst view; only the end callback acts.
 */
package com.naver.naveraudio.ui.live

import android.animation.Animator
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView

/**
 * Removes the view from the layout on animation end
 */
internal class RemoveViewOnEndListener(
    private val layout: FrameLayout,
    private val view: LottieAnimationView
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    /**
     * ReleaseOnEndListener also removes it; removeView ignores a view that is not a child.
     */
    override fun onAnimationEnd(animation: Animator) {
        layout.removeView(view)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
