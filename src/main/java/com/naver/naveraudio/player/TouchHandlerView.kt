/*
 * Turns touches on this view into a single-tap callback and separate double-tap callbacks for its
 * left and right halves. A gesture detector handles the touches, and any event it does not claim
 * falls back to the normal view handling.
 */
package com.naver.naveraudio.player

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import playback.log.Logger2

class TouchHandlerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var onSingleTap: ((MotionEvent) -> Unit)? = null
    var onDoubleTapLeft: (() -> Unit)? = null
    var onDoubleTapRight: (() -> Unit)? = null

    private val gestureDetector = GestureDetectorCompat(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // The view is split at half its current width: on a 1080px view, a double tap at x
                // 540 counts as left and one at 541 as right.
                if (e.x > width * 0.5) {
                    onDoubleTapRight?.invoke()
                } else {
                    onDoubleTapLeft?.invoke()
                }
                Logger2.log("double tap")
                return true
            }

            // Returning true on down claims the gesture, so the detector keeps receiving the later
            // events it needs to recognize taps.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }

            // This fires only once the detector has ruled out a double tap, so a double tap never
            // also triggers onSingleTap.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                Logger2.log("single tap")
                onSingleTap?.invoke(e)
                return true
            }
        }
    )

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (gestureDetector.onTouchEvent(event)) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

}
