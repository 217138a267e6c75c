package com.naver.naveraudio.lockscreen;

import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * AndroidX's ViewDragHelper with a minimum fling velocity, as the lock screen's drag-to-close
 * layout uses it.
 */
final class DragHelper {

    abstract static class Callback extends ViewDragHelper.Callback {
    }

    private final ViewDragHelper helper;

    private DragHelper(@NonNull ViewDragHelper helper) {
        this.helper = helper;
    }

    static DragHelper create(@NonNull ViewGroup parent, float sensitivity, float minVelocity,
                             @NonNull Callback callback) {
        ViewDragHelper helper = ViewDragHelper.create(parent, sensitivity, callback);
        helper.setMinVelocity(minVelocity);
        return new DragHelper(helper);
    }

    boolean continueSettling(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }

    void cancel() {
        helper.cancel();
    }

    boolean shouldInterceptTouchEvent(@NonNull MotionEvent event) {
        return helper.shouldInterceptTouchEvent(event);
    }

    void processTouchEvent(@NonNull MotionEvent event) {
        helper.processTouchEvent(event);
    }

    boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }
}
