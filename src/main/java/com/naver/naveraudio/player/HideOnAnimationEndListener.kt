/*
 * Animator listener that, when the animation it watches ends, sets the given overlay's
 * singletapController and the overlay itself to GONE. Its other callbacks do nothing.
 */
package com.naver.naveraudio.player

import android.animation.Animator
import android.view.View

class HideOnAnimationEndListener(private val layout: OverlayControllerLayout) :
    Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
        layout.binding.singletapController.visibility = View.GONE
        layout.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
