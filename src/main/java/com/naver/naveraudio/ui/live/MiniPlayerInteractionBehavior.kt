/*
 * A CoordinatorLayout behavior that turns vertical drags on its child into player control calls on
 * the hosting context, when that context implements PlayerVolumeControl. A press mutes and starts
 * velocity tracking, moves set the volume from the drag offset, and release passes the vertical
 * fling speed to setSpeed.
 */
package com.naver.naveraudio.ui.live

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import player3.PlayerVolumeControl
import app.util2.KeyboardUtils
import java.util.concurrent.atomic.AtomicBoolean

class MiniPlayerInteractionBehavior(context: Context?, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    private val blocked = AtomicBoolean(false)

    private var dragging = false
    private var velocityTracker: VelocityTracker? = null
    private var downY = 0.0f

    private fun startDrag(context: Context, event: MotionEvent) {
        velocityTracker = VelocityTracker.obtain()
        velocityTracker?.addMovement(event)
        downY = event.rawY
        (context as? PlayerVolumeControl)?.mute()
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // While blocked, a press only hides the keyboard and returns false without
                // starting a drag.
                if (blocked.get()) {
                    KeyboardUtils.hideKeyboard(parent.context as? Activity)
                    return false
                }
                startDrag(parent.context, ev)
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(ev)
                (parent.context as? PlayerVolumeControl)?.setVolume(ev.rawY - downY)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.let { tracker ->
                    tracker.computeCurrentVelocity(1000)
                    (parent.context as? PlayerVolumeControl)?.setSpeed(tracker.yVelocity)
                    tracker.recycle()
                    velocityTracker = null
                }
                dragging = false
            }
        }

        return true
    }
}
