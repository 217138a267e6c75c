/*
 * Lets the user fling the child with id lock_screen_drag_layout off the lock screen through a
 * DragHelper, and reports the drag lifecycle to a ScreenLockDragListener. Touches are intercepted
 * only while the play list recycler view is not visible. onTouchEvent records the vertical
 * distance from down to up and forwards every event to the helper. On release, DragCallback picks
 * a settle target, and computeScroll keeps animating until the helper settles. When the helper
 * goes idle, the listener hears opened if the view ended at or past the drag range, and closed
 * otherwise.
 */
package com.naver.naveraudio.lockscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.naver.naveraudio.R;

import playback.log.Logger2;

public class LockScreenDragLayout extends FrameLayout {

    private final DragHelper dragHelper;
    private View dragView;
    private View playListRecyclerView;
    private ScreenLockDragListener listener;

    /**
     * Holds left divided by horizontalDragRange and is updated on every position change. For
     * example, left 540 with a range of 2160 gives 0.25.
     */
    private float dragOffset;
    /**
     * Both ranges are twice the layout width and are recomputed on each layout pass.
     */
    private int horizontalDragRange;
    private int verticalDragRange;

    /**
     * Holds the vertical distance from ACTION_DOWN to ACTION_UP, positive when the finger moved
     * down. It is assigned before the helper sees ACTION_UP, so onViewReleased reads the current
     * gesture's value.
     */
    private float swipeDistance = 0;
    private float touchStartY;

    public LockScreenDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = DragHelper.create(this, 1f, 300f, new DragCallback());
    }

    /**
     * Keeps animating while the drag helper is still settling the dragged view.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        dragView = findViewById(R.id.lock_screen_drag_layout);
        playListRecyclerView = findViewById(R.id.lock_screen_play_list_recycler_view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            // The start Y is also captured here because a child may consume the down event before
            // onTouchEvent ever sees it.
            touchStartY = ev.getY();
        }
        // While the play list is shown, dragging is disabled and all touches go to the children.
        if (playListRecyclerView.getVisibility() == View.VISIBLE) {
            dragHelper.cancel();
            return false;
        }
        // Up or cancel ends any pending capture without intercepting.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // For example, a width of 1080 gives 2160 for both ranges.
        horizontalDragRange = verticalDragRange = getWidth() * 2;
        super.onLayout(changed, l, t, r, b);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An IllegalArgumentException raised while handling the event is logged and swallowed.
        // Returning true keeps the layout receiving the rest of the gesture.
        try {
            int action = MotionEventCompat.getActionMasked(event);
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    swipeDistance = event.getY() - touchStartY;
                    break;
            }
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException exception) {
            Logger2.log("PointerIndex out of range");
        }

        return true;
    }

    public void setOnScreenLockDragLayoutListener(ScreenLockDragListener listener) {
        this.listener = listener;
    }

    private boolean isDragViewOutOfRange() {
        // Opened means x reached plus or minus the range. For example, with width 1080, x must be
        // at or beyond 2160 or at or below -2160.
        return dragView.getX() <= -horizontalDragRange || dragView.getX() >= horizontalDragRange;
    }

    public interface ScreenLockDragListener {
        void onDragOpened();
        void onDragClosed();
        void onDragStarted();
    }

    private final class DragCallback extends DragHelper.Callback {

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Left is held between paddingStart minus the width and twice the width. For example,
            // width 1080 with no padding gives -1080 to 2160.
            int leftBound = getPaddingStart() - getWidth();
            int rightBound = getWidth() * 2;

            return Math.min(Math.max(left, leftBound), rightBound);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return horizontalDragRange;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return verticalDragRange;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);

            // Without a listener, state changes are ignored.
            if (listener == null) return;

            switch (state) {
                // idle
                case 0:
                    if (isDragViewOutOfRange()) {
                        listener.onDragOpened();
                    } else {
                        listener.onDragClosed();
                    }
                    break;
                // dragging
                case 1:
                    listener.onDragStarted();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // This fraction drives the left and right thresholds in onViewReleased.
            dragOffset = (float) left / horizontalDragRange;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The target starts at paddingStart, so if no rule matches, the view returns to where
            // it started.
            int left = getPaddingStart();

            // Rules run in order and the first match wins. A downward swipe of at least 200 sends
            // the view right by verticalDragRange. Next, an offset beyond plus or minus 0.2 or an
            // x velocity of at least 5500 picks right or left. Last, a y velocity of at least 3500
            // also sends it right. For example, with width 1080 and dragOffset 0.25, the view
            // settles at 2160, and idle reports opened.
            if (swipeDistance >= 200) {
                left += verticalDragRange;
            } else if (dragOffset > 0.2f || xvel >= 5500f) {
                left += horizontalDragRange;
            } else if (dragOffset < -0.2f || xvel <= -5500f) {
                left  -= horizontalDragRange;
            } else if (Math.abs(yvel) >= 3500f) {
                left += verticalDragRange;
            }

            // Only x changes; the view keeps its current top.
            int top = releasedChild.getTop();

            dragHelper.settleCapturedViewAt(left, top);
            // Invalidating triggers computeScroll, which advances the settle animation frame by
            // frame.
            invalidate();
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the drag view can be captured; other children never move.
            return child == dragView;
        }
    }
}
