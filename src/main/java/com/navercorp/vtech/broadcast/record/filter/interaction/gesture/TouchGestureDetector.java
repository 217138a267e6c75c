/*
 * Turns raw touch events into tap, long-press and drag callbacks on a GestureListener. onTouch
 * maps each MotionEvent action to a GestureEvent and feeds it to GestureStateMachine, which calls
 * the listener and moves to the next state. On DOWN, a delayed runnable is posted that sends
 * LONG_DOWN after 500 ms unless a move past 30 px or an UP removes it first. The state machine's
 * state is shared by onTouch, the delayed runnable and the CANCEL reset, and all three touch it
 * under the state machine's lock.
 */
package com.navercorp.vtech.broadcast.record.filter.interaction.gesture;

import android.view.MotionEvent;
import android.view.View;

public class TouchGestureDetector {
    /**
     * The Y of the last DOWN, paired with downX as the origin for the drag threshold.
     */
    private float downY;

    enum GestureEvent {
        DOWN,
        UP,
        DRAG,
        LONG_DOWN
    }

    enum GestureState {
        NONE,
        PRESSED,
        MOVING,
        LONG_PRESSED
    }

    /**
     * Events a state does not handle are dropped without changing state: from NONE only DOWN
     * counts, and from LONG_PRESSED only UP counts, so drags after a long press never reach the
     * listener.
     */
    class GestureStateMachine {
        private GestureState state = GestureState.NONE;
        /**
         * Synchronized on the state machine instance, which is the same lock the CANCEL branch of
         * onTouch takes when it resets the state.
         */
        public synchronized void dispatch(GestureEvent event, View view, MotionEvent motionEvent) {
            switch (state) {
                case NONE:
                    if (GestureEvent.DOWN.equals(event)) {
                        state = GestureState.PRESSED;
                    }
                    break;
                case PRESSED:
                    switch (event) {
                        case LONG_DOWN:
                            listener.dispatchLongPress(view, motionEvent);
                            state = GestureState.LONG_PRESSED;
                            break;
                        case UP:
                            listener.dispatchTouchPress(view, motionEvent);
                            state = GestureState.NONE;
                            break;
                        // The first DRAG out of PRESSED reports onTouchDown with the move event
                        // that crossed the threshold, not the original DOWN event.
                        case DRAG:
                            listener.onTouchDown(view, motionEvent);
                            state = GestureState.MOVING;
                            break;
                    }
                    break;
                case MOVING:
                    switch (event) {
                        case UP:
                            listener.onTouchUp(view, motionEvent);
                            state = GestureState.NONE;
                            break;
                        case DRAG:
                            listener.onTouchMove(view, motionEvent);
                            state = GestureState.MOVING;
                            break;
                    }
                    break;
                case LONG_PRESSED:
                    if (GestureEvent.UP.equals(event)) {
                        listener.endLongPress(view, motionEvent);
                        state = GestureState.NONE;
                    }
                    break;
            }
        }

    }

    /**
     * One runnable instance is reused for every gesture, so each DOWN rebinds it and any earlier
     * binding is replaced; the cast in onTouch depends on this field holding a LongPressRunnable.
     */
    Runnable longPressRunnable = new LongPressRunnable();

    class LongPressRunnable implements Runnable {
        private View view;
        private MotionEvent event;

        public void bind(View view, MotionEvent event) {
            this.view = view;
            this.event = event;
        }

        @Override
        public void run() {
            // Runs on the view's message queue after the delay, carrying the view and the DOWN
            // copy bound at press time.
            stateMachine.dispatch(GestureEvent.LONG_DOWN, view, event);
        }
    }

    private GestureStateMachine stateMachine = new GestureStateMachine();
    private float downX;
    private GestureListener listener;

    public TouchGestureDetector(GestureListener listener) {
        this.listener = listener;
    }

    public void onTouch(View view, MotionEvent event) {
        // Only DOWN, MOVE, UP and CANCEL are handled. Any other action value is ignored, including
        // multi-touch actions that carry pointer index bits.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stateMachine.dispatch(GestureEvent.DOWN, view, event);
                // The DOWN position is recorded after dispatch and is used by later MOVE events to
                // measure drag distance.
                downX = event.getX();
                downY = event.getY();

                ((LongPressRunnable) longPressRunnable).bind(view, MotionEvent.obtain(event));
                view.postDelayed(longPressRunnable, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                // Either axis past 30 px counts as a drag; e.g. DOWN at (100,100) and MOVE at
                // (125,135) gives dy 35, so DRAG is sent and the pending long press is removed,
                // while smaller moves are ignored.
                if (Math.abs(x - downX) > 30f || Math.abs(y - downY) > 30f) {
                    stateMachine.dispatch(GestureEvent.DRAG, view, event);
                    view.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                stateMachine.dispatch(GestureEvent.UP, view, event);
                view.removeCallbacks(longPressRunnable);
                break;
            // CANCEL clears the state without calling the listener, so a drag or long press in
            // progress gets no end callback.
            case MotionEvent.ACTION_CANCEL:
                view.removeCallbacks(longPressRunnable);
                synchronized (stateMachine) {
                    stateMachine.state = GestureState.NONE;
                }
                break;
        }
    }
}
