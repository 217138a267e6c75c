package app.util2

import androidx.annotation.AnimRes
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.AnimationDirection

/**
 * The animations of a screen that moves in the given direction; 0 is no animation.
 */
object TransitionAnimations {

    @JvmStatic
    @AnimRes
    fun enterAnimation(direction: AnimationDirection?): Int = when (direction) {
        AnimationDirection.LEFT -> R.anim.slide_in_anim
        AnimationDirection.BOTTOM -> R.anim.slide_up
        else -> 0
    }

    @JvmStatic
    @AnimRes
    fun exitAnimation(direction: AnimationDirection?): Int = when (direction) {
        AnimationDirection.LEFT -> R.anim.slide_out_anim
        AnimationDirection.BOTTOM -> R.anim.slide_down
        else -> 0
    }
}
