/*
 * Forwards single-finger drags to a TouchListener as movement deltas. On the down event, the
 * listener's shouldHandleTouch decides whether the rest of the gesture is received. Move events
 * report the change since the last event for the tracked pointer, and the end of the gesture calls
 * onStopped once. Without a listener no touch is handled.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audioeditor.util.LogUtils;

public class UiTouchView extends View {
    private static final String TAG = UiTouchView.class.getSimpleName();

    /**
     * -1 means no pointer is being tracked.
     */
    private int pointerId = -1;
    private float lastX;
    private float lastY;
    private TouchListener touchListener;

    public UiTouchView(Context context) {
        super(context);
    }

    public UiTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UiTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 터치 시 발생된 이벤트를 받아보기 위해 리스너를 연결합니다.
     *
     * @param listener TouchListener 리스너
     */
    public void setTouchListener(@NonNull TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener == null) {
            return false;
        }

        // 싱글 터치만 있으니 멀티 터치가 들어오면 터치 안되게 처리
        if (MotionEvent.ACTION_POINTER_DOWN == event.getAction()) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.d(TAG, "[dispatchTouchEvent] MotionEvent.ACTION_DOWN");

            pointerId = event.getPointerId(0);
            lastX = event.getX();
            lastY = event.getY();
            // Returning false here makes the view receive none of the rest of this gesture.
            return touchListener.shouldHandleTouch(event);
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            LogUtils.d(TAG, "[dispatchTouchEvent] MotionEvent.ACTION_MOVE");

            final int pointerIndex = event.findPointerIndex(pointerId);
            // If the tracked pointer is missing from this event, the move is consumed without a
            // report.
            if (event.getPointerCount() <= pointerIndex || pointerIndex == -1) {
                return true;
            }

            final float x = event.getX(pointerIndex);
            final float y = event.getY(pointerIndex);
            // Deltas are relative to the previous event; for example, lastX 100 and x 112 report
            // 12.
            touchListener.onMoved(x - lastX, y - lastY);
            lastX = x;
            lastY = y;
            return true;
        } else {
            // Any other action, such as up or cancel, ends tracking. onStopped fires only if a
            // down was recorded.
            if (pointerId != -1) {
                touchListener.onStopped();
                pointerId = -1;
                lastX = -1;
                lastY = -1;
            }
            return false;
        }
    }

    public interface TouchListener {
        void onMoved(float deltaX, float deltaY);

        void onStopped();

        boolean shouldHandleTouch(MotionEvent event);
    }
}
