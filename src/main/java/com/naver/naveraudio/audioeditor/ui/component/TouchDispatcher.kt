package com.naver.naveraudio.audioeditor.ui.component

import android.os.SystemClock
import android.view.MotionEvent
import app.editor.EdgeTouchEvent

/**
 * A runnable that dispatches a MOVE touch event to the layout's multi-track
 * view at the stored edge touch point, shifted horizontally by [offset].
 * Nothing is dispatched when no point is stored or the view is missing.
 *
 * @param edgeTouchEvent The holder of the edge touch point.
 * @param offset Horizontal offset added to the touch x position.
 */
internal class TouchDispatcher(
    private val edgeTouchEvent: EdgeTouchEvent,
    private val layout: TrackLayout,
    private val offset: Int
) : Runnable {

    /**
     * Down time and event time are both the current uptime, so each MOVE stands alone with no
     * elapsed gesture time. Only x is shifted; y passes through unchanged.
     */
    override fun run() {
        edgeTouchEvent.point?.let { (x, y) ->
            layout.multiTrackView?.dispatchTouchEvent(
                MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x + offset, y, 0
                )
            )
        }
    }
}
