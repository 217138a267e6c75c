/*
 * Fades, scales and switches the visibility of Views. appear makes the view visible when its
 * fade-in starts. disappear hides the view only after its fade-out ends, so the view stays visible
 * while each animation runs. The plain setters change visibility at once.
 */
package app.ext

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.Interpolator

fun View.appear(
    duration: Long,
    interpolator: TimeInterpolator,
    startDelay: Long = 0
) {
    // Alpha animates from its current value to 1. Visibility is set when the animation starts,
    // which comes after any startDelay.
    animate()
        .setStartDelay(startDelay)
        .setDuration(duration)
        .alpha(1f)
        .setInterpolator(interpolator)
        .withStartAction { makeVisible() }
        .start()
}

fun View.disappear(
    duration: Long,
    interpolator: TimeInterpolator,
    startDelay: Long = 0,
    invisible: Boolean = false
) {
    // When the fade ends, invisible chooses INVISIBLE, which keeps the layout space, instead of
    // GONE.
    animate()
        .setStartDelay(startDelay)
        .setDuration(duration)
        .alpha(0f)
        .setInterpolator(interpolator)
        .withEndAction { applyHiddenVisibility(invisible) }
        .start()
}

fun View.hide(invisible: Boolean = false) {
    visibility = if (invisible) View.INVISIBLE else View.GONE
}

fun View.scaleTo(scale: Float, interpolator: Interpolator? = null) {
    AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(this@scaleTo, View.SCALE_X, scale),
            ObjectAnimator.ofFloat(this@scaleTo, View.SCALE_Y, scale)
        )

        interpolator?.let { this.interpolator = it }
        // The duration is fixed at 300 ms. A null interpolator leaves the AnimatorSet's default in
        // place.
        duration = 300L
        start()
    }
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

private fun View.applyHiddenVisibility(invisible: Boolean) {
    if (invisible) {
        setInvisible()
    } else {
        setGone()
    }
}

private fun View.makeVisible() {
    setVisible()
}

fun showView(view: View) = view.show()
