/*
 * A View that keeps its own horizontal position, scrollPositionX, instead of scrolling content,
 * and reports it to one ScrollingListener. Touches reach a GestureDetector only while a listener
 * is set. Drags move the position by half the finger distance, flings run an
 * android.widget.Scroller whose progress is read in computeScroll, and smoothScrollX animates to a
 * target with a ValueAnimator. Left and right limits bound the position, and onStopped marks the
 * end of a drag or fling.
 */
package com.naver.audioeditor.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * 스크롤 뷰 입니다.
 */
public class UiScroller extends View {

    public UiScroller(Context context) {
        super(context);
        initialize();
    }

    public UiScroller(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public UiScroller(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public interface ScrollingListener {
        void onScrolling(float positionX);

        void onStopped();

    }

    private Scroller scroller;
    private GestureDetector gestureDetector;

    /**
     * Current position in pixels, normally between the two limits. setScrollPositionX and a fling
     * can place it outside them, and clampScrollPositionX pulls it back.
     */
    private float scrollPositionX;
    private float leftLimitPositionX;
    private float rightLimitPositionX;

    private ScrollingListener scrollingListener;
    /**
     * True from the first drag event until the gesture ends or scrollStop runs.
     */
    private boolean scrolling = false;
    /**
     * Set when a fling starts and cleared in computeScroll once the fling has finished.
     */
    private boolean flinging = false;
    private ValueAnimator smoothScrollAnimator;


    /**
     * Field initialisers run before constructor bodies, so this object already exists when
     * initialize passes it to the GestureDetector.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch halts any running fling or smooth animation, so the finger takes over
            // from the current position.
            scrollStop();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            flinging = true;
            // Velocity is negated because the position moves opposite to the finger: a leftward
            // fling, with negative velocityX, increases the position. The right bound gets one
            // extra pixel.
            scroller.fling((int) scrollPositionX, 0, (int) -velocityX, 0,
                    (int) leftLimitPositionX, (int) rightLimitPositionX + 1, 0, 0);
            ViewCompat.postInvalidateOnAnimation(UiScroller.this);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first scroll event of a gesture only marks scrolling and schedules a frame; it
            // does not move the position.
            if (!scrolling) {
                ViewCompat.postInvalidateOnAnimation(UiScroller.this);
                scrolling = true;
                return true;
            }
            // distanceX is the previous finger X minus the current one, so dragging left gives a
            // positive value and raises the position. Each direction clamps only its own side.
            if (distanceX < 0) {
                // Moves at half the finger distance, clamped to the limits. For example,
                // distanceX 9 moves 4.5 px.
                scrollPositionX = Math.max(leftLimitPositionX, scrollPositionX + distanceX / 2);
            } else {
                scrollPositionX = Math.min(rightLimitPositionX, scrollPositionX + distanceX / 2);
            }
            ViewCompat.postInvalidateOnAnimation(UiScroller.this);
            return true;
        }
    };

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While a fling runs, the listener receives the clamped position before it is replaced by
        // the scroller's new X, and invalidate keeps computeScroll running each frame.
        if (scroller.computeScrollOffset()) {
            if (scrollingListener != null) {
                scrollingListener.onScrolling(clampScrollPositionX());
            }

            scrollPositionX = scroller.getCurrX();

            invalidate();
        } else {
            // After a fling or drag, one more report sends the clamped final position. Only a
            // finished fling clears the flags and calls onStopped here, because drags end in
            // dispatchTouchEvent.
            if (scrolling || flinging) {
                if (scrollingListener != null) {
                    scrollingListener.onScrolling(clampScrollPositionX());
                }
            }

            if (flinging) {
                scrolling = false;
                flinging = false;

                if (scrollingListener != null) {
                    scrollingListener.onStopped();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a consumed up or cancel, a drag that did not become a fling ends here. A fling's end
        // is reported from computeScroll instead.
        if (scrollingListener != null && gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                clampScrollPositionX();
                if (scrolling && !flinging) {
                    scrolling = false;
                    scrollingListener.onStopped();
                }
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            scrolling = false;
            if (scrollingListener != null) {
                scrollingListener.onStopped();
            }
        }

        return false;
    }

    public float getLeftLimitPositionX() {
        return leftLimitPositionX;
    }

    public float getRightLimitPositionX() {
        return rightLimitPositionX;
    }

    public float getScrollPositionX() {
        return scrollPositionX;
    }

    /**
     * @return {@code true}이면 현재 스크롤이 진행 중입니다.
     */
    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * 현재 스크롤 중인 걸 멈춥니다.
     */
    public void scrollStop() {
        if (smoothScrollAnimator != null) {
            smoothScrollAnimator.cancel();
        }
        if (scroller != null) {
            // forceFinished stops the fling but leaves flinging set, so the next computeScroll
            // still reports the final position and sends onStopped.
            scroller.forceFinished(true);
            scrolling = false;
        }
    }

    /**
     * 스크롤러가 붙여지는 limit position X 를 설정합니다.
     *
     * @param leftLimitPositionX  시작 포지션 X
     * @param rightLimitPositionX 끝 포지션 X
     */
    public void setLimitPositionX(float leftLimitPositionX, float rightLimitPositionX) {
        // Only stores the bounds; the current position is brought inside them at the next clamp.
        this.leftLimitPositionX = leftLimitPositionX;
        this.rightLimitPositionX = rightLimitPositionX;
    }

    /**
     * 현재 스크롤러의 포지션 X 값을 직접 설정합니다.
     *
     * @param positionX 포지션 X
     */
    public void setScrollPositionX(float positionX) {
        // Stored without clamping and without notifying the listener.
        this.scrollPositionX = positionX;
    }

    /**
     * 스크롤 시 발생된 이벤트를 받아보기 위해 리스너를 연결합니다.
     *
     * @param listener ScrollingListener 리스너
     */
    public void setScrollingListener(ScrollingListener listener) {
        scrollingListener = listener;
    }

    /**
     * 해당 포지션 X 값으로 부드럽게 이동합니다.
     *
     * @param positionX 이동하고자 하는 포지션 X 값
     */
    public synchronized void smoothScrollX(float positionX) {
        // Cancelling the previous animator keeps two animations from writing the position at the
        // same time.
        if (smoothScrollAnimator != null) {
            smoothScrollAnimator.cancel();
        }
        ValueAnimator animator = new ValueAnimator();
        smoothScrollAnimator = animator;
        animator.setFloatValues(scrollPositionX, positionX);
        // The duration is 10 ms per pixel, capped at 500 ms. For example, 30 px takes 300 ms and
        // 80 px takes 500 ms.
        animator.setDuration(Math.min(500, (long) (Math.abs(scrollPositionX - positionX) * 10)));
        animator.setInterpolator(new FastOutSlowInInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the position and reports it to the listener without clamping.
                float value = Float.valueOf(animation.getAnimatedValue().toString());
                scrollPositionX = value;

                if (scrollingListener != null) {
                    scrollingListener.onScrolling(scrollPositionX);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }

    /**
     * 스크롤러의 제한 위치를 체크 합니다.
     */
    private float clampScrollPositionX() {
        // Pulls the stored position into the limits, writes it back and returns it.
        if (scrollPositionX < leftLimitPositionX) {
            scrollPositionX = leftLimitPositionX;
        } else if (scrollPositionX > rightLimitPositionX) {
            scrollPositionX = rightLimitPositionX;
        }
        return scrollPositionX;
    }

    private void initialize() {
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }
}
