/*
 * Tracks whether an animator is running and exposes it as read-only LiveData. Start and repeat set
 * it true, while end and cancel set it false. Each callback writes only when the value differs, so
 * observers are not notified again for the same state.
 */
package app.live2

import android.animation.Animator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class AnimationStateListener : Animator.AnimatorListener {
    private val mutableRunning = MutableLiveData<Boolean>()
    val running : LiveData<Boolean> = mutableRunning

    override fun onAnimationRepeat(animation: Animator) {
        if (mutableRunning.value != true) {
            mutableRunning.value = true
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (mutableRunning.value != false) {
            mutableRunning.value = false
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        if (mutableRunning.value != false) {
            mutableRunning.value = false
        }
    }

    override fun onAnimationStart(animation: Animator) {
        if (mutableRunning.value != true) {
            mutableRunning.value = true
        }
    }
}
