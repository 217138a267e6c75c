/*
 * Fades a toast view in and out inside a lifecycle coroutine scope and tracks its phase in an
 * atomic state. toggle starts a show from HIDDEN or ANIMATING_HIDE, does nothing during
 * ANIMATING_SHOW, and from SHOWN restarts the delayed hide. A finished show schedules a hide that
 * waits 2 seconds, fades alpha out over 200 ms, then sets the view to GONE and the state to
 * HIDDEN. animationJob holds that pending hide so a later call can cancel and replace it.
 */
package app.synebex

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class SyncScriptToastHelper(
    private val scope: LifecycleCoroutineScope,
    private val toast: View
) {
    enum class ToastState {
        HIDDEN, SHOWN, ANIMATING_HIDE, ANIMATING_SHOW
    }

    val state: AtomicReference<ToastState> = AtomicReference(ToastState.HIDDEN)

    // Moves to ANIMATING_SHOW from either HIDDEN or ANIMATING_HIDE.
    private fun tryBeginShow(): Boolean {
        return if (state.compareAndSet(ToastState.HIDDEN, ToastState.ANIMATING_SHOW)) {
            true
        } else {
            state.compareAndSet(ToastState.ANIMATING_HIDE, ToastState.ANIMATING_SHOW)
        }
    }

    private var animationJob: Job? = null

    private fun startHideAnimation(): Job {
        return scope.launchWhenStarted {
            // Cancelling animationJob during this delay stops the hide before it starts. For
            // example, toggling 1 s after the toast is shown restarts the full 2 s wait.
            delay(2000)
            toast.animate()
                .alpha(0f)
                .setDuration(200)
                .withLayer()
                .withStartAction {
                    state.set(ToastState.ANIMATING_HIDE)
                }
                .withEndAction {
                    toast.visibility = View.GONE
                    state.set(ToastState.HIDDEN)
                }
                .start()
        }
    }

    private fun startShowAnimation(): Job {
        return scope.launchWhenStarted {
            toast.visibility = View.VISIBLE
            toast.animate()
                .alpha(1f)
                .setDuration(200)
                .withLayer()
                .withEndAction {
                    state.set(ToastState.SHOWN)

                    animationJob?.cancel()
                    animationJob = startHideAnimation()
                }
                .start()
        }
    }

    fun toggle() {
        if (tryBeginShow()) {
            startShowAnimation()
        } else if (state.get() == ToastState.ANIMATING_SHOW) {
            // do nothing
        } else {
            animationJob?.cancel()
            animationJob = startHideAnimation()
        }
    }

    companion object
}
