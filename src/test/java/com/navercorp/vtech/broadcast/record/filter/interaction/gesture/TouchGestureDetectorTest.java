/*
 * Feeds hand-made MotionEvents to TouchGestureDetector and records the GestureListener callbacks
 * in calls, as strings, in the order they fire. Long-press timing runs on the main looper, so the
 * test advances Robolectric's looper clock with idleFor between events instead of sleeping. The
 * first test checks that a tap, a drag and a long press each produce only their own callbacks. The
 * second checks that a cancelled touch leaves no press behind.
 */
package com.navercorp.vtech.broadcast.record.filter.interaction.gesture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J81: the touch particle filter's gestures: tap, drag past 30 px, and a 500 ms long press. */
@RunWith(RobolectricTestRunner.class)
public class TouchGestureDetectorTest {
    private final List<String> calls = new ArrayList<>();

    private final GestureListener listener = new GestureListener() {
        @Override public void dispatchTouchPress(View view, MotionEvent event) { calls.add("press"); }
        @Override public void dispatchLongPress(View view, MotionEvent event) { calls.add("longPress"); }
        @Override public void endLongPress(View view, MotionEvent event) { calls.add("endLongPress"); }
        @Override public void onTouchDown(View view, MotionEvent event) { calls.add("dragStart@" + (int) event.getX()); }
        @Override public void onTouchMove(View view, MotionEvent event) { calls.add("drag@" + (int) event.getX()); }
        @Override public void onTouchUp(View view, MotionEvent event) { calls.add("dragEnd"); }
    };

    /**
     * Down time and event time are both 0 and y is fixed at 100, so only the action and x change;
     * distances below are x offsets from the down point at 100.
     */
    private static MotionEvent event(int action, float x) {
        return MotionEvent.obtain(0, 0, action, x, 100, 0);
    }

    /**
     * Advancing the main looper's clock by ms runs callbacks posted with delays up to that time,
     * which is how a pending long press fires or is shown not to fire.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void tapsDragsAndLongPressesReachTheirCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        TouchGestureDetector detector = new TouchGestureDetector(listener);

        // A move of exactly 30 px is still a tap, and its long press is cancelled by the release.
        detector.onTouch(view, event(MotionEvent.ACTION_DOWN, 100));
        detector.onTouch(view, event(MotionEvent.ACTION_MOVE, 130));
        detector.onTouch(view, event(MotionEvent.ACTION_UP, 130));
        // Idling 600 ms after the release would fire any long press still pending; the expected
        // list shows none from this tap.
        idle(600);

        // The move to 131 is 31 px from the down point, just past 30, so the drag starts there and
        // reports 131, not 100. The 600 ms hold that follows brings no long press.
        detector.onTouch(view, event(MotionEvent.ACTION_DOWN, 100));
        detector.onTouch(view, event(MotionEvent.ACTION_MOVE, 131));
        detector.onTouch(view, event(MotionEvent.ACTION_MOVE, 160));
        idle(600);
        detector.onTouch(view, event(MotionEvent.ACTION_UP, 160));

        detector.onTouch(view, event(MotionEvent.ACTION_DOWN, 100));
        // Holding exactly 500 ms fires the long press. The later 100 px move adds no drag
        // callbacks, and the release ends the long press.
        idle(500);
        detector.onTouch(view, event(MotionEvent.ACTION_MOVE, 200));
        detector.onTouch(view, event(MotionEvent.ACTION_UP, 200));

        assertEquals(Arrays.asList("press", "dragStart@131", "drag@160", "dragEnd", "longPress", "endLongPress"),
                calls);
    }

    @Test
    public void aCancelledPressNeitherFiresNorBlocksTheNextTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        TouchGestureDetector detector = new TouchGestureDetector(listener);

        detector.onTouch(view, event(MotionEvent.ACTION_DOWN, 100));
        // After the cancel, 600 ms passes without a long press. The next down and up still produce
        // exactly one press, so the cancelled touch neither fires a press nor blocks the tap.
        detector.onTouch(view, event(MotionEvent.ACTION_CANCEL, 100));
        idle(600);
        detector.onTouch(view, event(MotionEvent.ACTION_DOWN, 100));
        detector.onTouch(view, event(MotionEvent.ACTION_UP, 100));

        assertEquals(Arrays.asList("press"), calls);
    }
}
