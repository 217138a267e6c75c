/*
 * Follows one touch gesture in world space. Each event is mapped through ScreenPointMapper onto
 * the z = -500 plane, and the tracker keeps the current and previous points, their difference, and
 * the time between moves. Each move also adds its elapsed time, scaled by 1000, to a pending total
 * that takePendingCount reads and clears. onTouchDown must come before moves, because it sets the
 * start point and the time base.
 */
package com.navercorp.vtech.broadcast.record.filter.g;

import android.view.MotionEvent;
import android.view.View;

import com.navercorp.vtech.util.opengl.math.Vector3;

public class TouchTracker {
    private final double fov;
    private long lastEventTime;
    private Vector3 movement;
    private Vector3 position;
    private Vector3 previousPosition;
    private long elapsedTime;
    // Accumulated move time, consumed by takePendingCount()
    private int pendingCount = 0;
    private Object lock = new Object();

    public TouchTracker(double fov) {
        this.fov = fov;
        position = new Vector3();
        previousPosition = new Vector3();

        elapsedTime = 0;
        movement = new Vector3();
        lastEventTime = -1;
    }

    /**
     * Returns the live vector itself, which the next event overwrites in place.
     */
    public Vector3 getPosition() {
        return position;
    }

    public Vector3 getMovement() {
        return movement;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int takePendingCount() {
        synchronized (lock) {
            int result = pendingCount;
            pendingCount = 0;
            return result;
        }
    }

    public void onTouchDown(View view, MotionEvent event) {
        int sw = view.getWidth();
        int sh = view.getHeight();
        Vector3 dragPosition =
            ScreenPointMapper.toWorldPoint(fov, sw, sh, event.getX(), event.getY());
        previousPosition.set(dragPosition);
        position.set(dragPosition);

        movement.set(0f, 0f, 0f);
        lastEventTime = System.currentTimeMillis();
        pendingCount = 0;
        elapsedTime = 0;
    }

    public void onTouchUp(View view, MotionEvent event) {
        // -1 marks that no touch is in progress. elapsedTime is zeroed, but pendingCount is kept
        // for the next take.
        lastEventTime = -1;
        elapsedTime = 0;
    }

    public void onTouchMove(View view, MotionEvent event) {
        long time = System.currentTimeMillis();

        int sw = view.getWidth();
        int sh = view.getHeight();
        Vector3 dragPosition =
            ScreenPointMapper.toWorldPoint(fov, sw, sh, event.getX(), event.getY());

        previousPosition.set(position);
        position.set(dragPosition);
        movement.set(position);
        movement.subtract(previousPosition);
        elapsedTime = time - lastEventTime;
        synchronized (lock) {
            // A 16 ms gap adds 16000. The += narrows the long product to int, so gaps longer than
            // about 2147 seconds wrap.
            pendingCount += elapsedTime * 1000;
        }

        lastEventTime = time;
    }
}
