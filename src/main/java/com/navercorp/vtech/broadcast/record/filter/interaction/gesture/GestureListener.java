package com.navercorp.vtech.broadcast.record.filter.interaction.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gestures that TouchGestureDetector reports: a tap, a long press and its end, and a drag's
 * start, moves and end.
 */
public interface GestureListener {
    void dispatchTouchPress(View view, MotionEvent event);
    void dispatchLongPress(View view, MotionEvent event);
    void endLongPress(View view, MotionEvent event);
    void onTouchDown(View view, MotionEvent event);
    void onTouchMove(View view, MotionEvent event);
    void onTouchUp(View view, MotionEvent event);
}
