/*
 * A pull-to-refresh container that lays out one scrollable child inside its padding and a
 * RefreshSwipeView spinner just above it, and moves both down together when the user drags down
 * while the child is already at its top. onInterceptTouchEvent decides when a downward drag
 * starts. onTouchEvent turns the drag into a damped offset applied through moveSpinner. On release
 * the layout either starts refreshing, animating the spinner to spinnerOffset + totalDragDistance
 * and notifying the listener, or animates back to spinnerOffset. targetOffsetTop tracks the
 * spinner's current top relative to the top padding and is shared by layout, the animations and
 * touch handling; spinnerOffset is fixed on the first measure pass, so offsets only make sense
 * after measuring.
 */
package com.naver.naveraudio.legacy.customview;

import app.ext.ViewAnimationKt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.naver.naveraudio.R;
import playback.log.Logger2;

public class CustomSwipeRefreshLayout extends ViewGroup {

  /**
   * Read in the constructor so android:enabled from XML is honored, defaulting to enabled.
   */
  private static final int[] ENABLED_ATTRS = new int[] {
      android.R.attr.enabled
  };

  private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;
  /**
   * Finger movement is halved before use: a 100 px drag counts as 50 px against distanceToTrigger.
   */
  private static final float DRAG_RATE = .5f;

  private final int touchSlop;
  private final boolean offsetFromPadding;
  private final int progressViewSize;
  /**
   * Distance the spinner travels from its resting spot to the refresh position: the larger of the
   * spinner size and the top padding, e.g. size 48 and padding 120 give 120.
   */
  private final float totalDragDistance;
  /**
   * Start offset captured by whichever slide animation is running and read by its per-frame step.
   */
  protected int from;
  /**
   * Resting top of the spinner relative to the top padding; without offsetFromPadding it equals
   * minus the spinner height, so the spinner is hidden above the content.
   */
  protected int spinnerOffset;
  private View scrollChild;
  private boolean refreshing = false;
  /**
   * Set when a touch arrives during a refresh; releasing that touch cancels the refresh instead of
   * dragging.
   */
  private boolean touchBlocked = false;
  /**
   * Damped drag distance needed to trigger a refresh; starts as totalDragDistance and can be
   * replaced through setDistanceToTriggerSync.
   */
  private float distanceToTrigger = -1;
  private boolean hasMeasured = false;
  private float initialDownY;
  private boolean isBeingDragged;
  private int activePointerId = MotionEvent.INVALID_POINTER_ID;
  private RefreshSwipeView progressView;
  /**
   * Running sum of every offset applied by moveSpinner, so it mirrors the spinner's top minus the
   * top padding.
   */
  private int targetOffsetTop;
  private int progressViewIndex = -1;
  private final Rect scrollChildRect = new Rect();
  private final Rect progressRect = new Rect();

  /**
   * Whether reaching the refresh position calls onRefresh: true for a user pull, false for a
   * programmatic start.
   */
  private boolean notify;
  private OnRefreshListener refreshListener;

  /**
   * Also invoked directly with a null animation, which it never reads, so a state change takes
   * effect without waiting for an animation.
   */
  private final Animation.AnimationListener refreshAnimationListener =
      new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          if (refreshing) {
            // A programmatic start leaves notify false, so onRefresh fires only for a pull; when
            // refreshing has stopped, the else branch hides the spinner and slides back from the
            // current offset.
            if (notify) {
              if (refreshListener != null) {
                refreshListener.onRefresh();
              }
            }
          } else {
            resetView();
            animateToStartPosition(targetOffsetTop);
          }
          // Re-reads the spinner's real top so later deltas are computed from where the view
          // actually is.
          setTargetOffsetTop(progressView.getTop() - getPaddingTop());
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      };

  public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Movement smaller than the touch slop is not treated as a drag in onInterceptTouchEvent.
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    setWillNotDraw(false);
    decelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);

    final TypedArray enabledArray = context.obtainStyledAttributes(attrs, ENABLED_ATTRS);
    setEnabled(enabledArray.getBoolean(0, true));
    enabledArray.recycle();

    final TypedArray styledArray = context
        .obtainStyledAttributes(attrs, R.styleable.CustomSwipeRefreshLayout);
    // getDimension returns pixels, so the 48 fallback is raw pixels while a styled value is
    // converted from its unit.
    progressViewSize = (int) styledArray.getDimension(R.styleable.CustomSwipeRefreshLayout_swipeProgressViewSize, 48);
    offsetFromPadding = styledArray.getBoolean(R.styleable.CustomSwipeRefreshLayout_swipeOffsetFromPadding, false);

    styledArray.recycle();
    // Made in the constructor, so the spinner is added ahead of any children added later.
    createProgressView();

    // Lets getChildDrawingOrder draw the spinner after the content.
    ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    totalDragDistance = Math.max(progressViewSize, getPaddingTop());
    distanceToTrigger = totalDragDistance;
  }

  /**
   * Slides from the given offset to getEndTarget over 300 ms; the listener runs when the slide
   * ends.
   */
  private void animateToCorrectPosition(int from, Animation.AnimationListener listener) {
    this.from = from;

    endTargetAnimation.reset();
    endTargetAnimation.setDuration(300);
    endTargetAnimation.setInterpolator(decelerateInterpolator);
    endTargetAnimation.setAnimationListener(listener);
    // Cancels any slide still running before the new one starts.
    progressView.clearAnimation();
    progressView.startAnimation(endTargetAnimation);
  }

  /**
   * Slides back to spinnerOffset over 300 ms, then hides the spinner.
   */
  private void animateToStartPosition(int from) {
    this.from = from;
    moveToStartAnimation.reset();
    moveToStartAnimation.setDuration(300);
    moveToStartAnimation.setInterpolator(decelerateInterpolator);
    moveToStartAnimation
        .setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationEnd(Animation animation) {
            resetView();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationStart(Animation animation) {
          }
        });
    progressView.clearAnimation();
    progressView.startAnimation(moveToStartAnimation);
  }

  private int getEndTarget() {
    // Refresh position, e.g. spinnerOffset -48 plus totalDragDistance 120 gives 72.
    return (int) (totalDragDistance + spinnerOffset);
  }

  private final DecelerateInterpolator decelerateInterpolator;
  private final Animation endTargetAnimation =
      new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
          // interpolated position minus current offset
          int targetTop = from + (int) ((getEndTarget() - from) * interpolatedTime);
          // moveSpinner shifts by a delta, so the absolute target is turned into one: from 0, end
          // 72 at time 0.5 gives 36; if the spinner currently sits at 20, the delta is 16.
          int offset = targetTop - progressView.getTop() + getPaddingTop();
          moveSpinner(offset, false);
        }
      };

  private final Animation moveToStartAnimation = new Animation() {
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
      setAnimationProgress((interpolatedTime));
    }
  };

  /**
   * The first child that is not the spinner becomes the scroll child and stays cached; further
   * children are not laid out.
   */
  private void ensureScrollChild() {
    if (scrollChild == null) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (!child.equals(progressView)) {
          scrollChild = child;
          break;
        }
      }
    }
  }

  /**
   * Returns -1 when the pointer is not in the event; callers check for that value.
   */
  private float getMotionEventY(MotionEvent ev, int activePointerId) {
    final int index = ev.findPointerIndex(activePointerId);
    if (index < 0) {
      return -1;
    }
    return ev.getY(index);
  }

  private void createProgressView() {
    progressView = new RefreshSwipeView(getContext());

    ViewAnimationKt.setInvisible(progressView);
    addView(progressView);
  }

  private void resetView() {
    progressView.clearAnimation();
    ViewAnimationKt.setInvisible(progressView);
  }

  private void setAnimationProgress(float progress) {
    // Interpolates from `from` toward spinnerOffset, e.g. from 72, spinnerOffset -48, progress 0.5
    // gives 12, then turns that into a delta.
    int offset = from + (int) (((float) spinnerOffset - from) * progress);
    offset = offset - progressView.getTop() + getPaddingTop();
    moveSpinner(offset, false);
  }

  private void setTargetOffsetTop(int offset) {
    targetOffsetTop = offset;
  }

  /**
   * Only acts when the lifted finger was the tracked one, switching tracking to the other of the
   * first two pointers.
   */
  private void onSecondaryPointerUp(MotionEvent ev) {
    final int pointerIndex = ev.getActionIndex();
    final int pointerId = ev.getPointerId(pointerIndex);

    if (pointerId == activePointerId) {
      // This was our active pointer going up. Choose a new
      // active pointer and adjust accordingly.
      final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
      activePointerId = ev.getPointerId(newPointerIndex);
    }
  }

  /**
   * Does nothing when the state is unchanged. Starting animates from the current offset to the end
   * target. Stopping hides the indicator and runs the end listener at once, which, with refreshing
   * now false, hides the spinner and slides it back.
   */
  private void setRefreshingState(boolean refreshing, boolean notify) {
    if (this.refreshing != refreshing) {
      this.notify = notify;
      ensureScrollChild();
      this.refreshing = refreshing;
      if (refreshing) {
        animateToCorrectPosition(targetOffsetTop, refreshAnimationListener);
        progressView.showIndeterminate();
      } else {
        progressView.hideIndeterminate();
        if (refreshAnimationListener != null) {
          refreshAnimationListener.onAnimationEnd(null);
        }
      }
    }
  }

  /**
   * Moves the spinner and the content by the same delta so the list follows the spinner;
   * bringToFront moves the spinner to the end of the child list so it draws over the content.
   */
  private void moveSpinner(int offset, boolean requiresUpdate) {
    progressView.bringToFront();
    progressView.offsetTopAndBottom(offset);
    scrollChild.offsetTopAndBottom(offset);
    int lastTargetOffset = targetOffsetTop + offset;
    setTargetOffsetTop(lastTargetOffset);
  }

  /**
   * Draws the spinner last and shifts later children forward, e.g. three children with the spinner
   * at index 0 draw in order 1, 2, 0.
   */
  @Override
  protected int getChildDrawingOrder(int childCount, int i) {
    if (progressViewIndex < 0) {
      return i;
    } else if (i == childCount - 1) {
      // Draw the selected child last
      return progressViewIndex;
    } else if (i >= progressViewIndex) {
      // Move the children after the selected child earlier one
      return i + 1;
    } else {
      // Keep the children before the selected child the same
      return i;
    }
  }

  public boolean canChildScrollUp() {
    // Direction -1 asks whether the child can still scroll toward its top, meaning it is not yet
    // at the top.
    boolean canChildScrollUp = ViewCompat.canScrollVertically(scrollChild, -1);
    return canChildScrollUp;
  }

  /**
   * While refreshing, every touch is intercepted and touchBlocked is set so that releasing it
   * cancels the refresh. Otherwise the stream is taken only once the finger has moved down more
   * than the touch slop from its down point.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    ensureScrollChild();
    final int action = MotionEventCompat.getActionMasked(ev);

    if (!isEnabled() || canChildScrollUp() || refreshing) {
      if (!refreshing) {
        return false;
      } else {
        touchBlocked = true;
        return true;
      }
    }

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = ev.getPointerId(0);
        isBeingDragged = false;
        touchBlocked = false;
        final float initialDownY = getMotionEventY(ev, activePointerId);
        if (initialDownY == -1) {
          return false;
        }

        this.initialDownY = initialDownY;
        break;

      case MotionEvent.ACTION_MOVE:
        if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
          Logger2.d("Got ACTION_MOVE event but don't have an active pointer id.");
          return false;
        }
        final float y = getMotionEventY(ev, activePointerId);
        if (y == -1) {
          return false;
        }
        final float yDiff = y - this.initialDownY;
        // Only downward movement counts, since yDiff is signed.
        if (yDiff > touchSlop && !isBeingDragged) {
          isBeingDragged = true;
        }
        break;

      case MotionEventCompat.ACTION_POINTER_UP:
        onSecondaryPointerUp(ev);
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        isBeingDragged = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        break;
    }

    // Returning true sends the remaining events of the gesture to onTouchEvent.
    return isBeingDragged;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    final int width = getMeasuredWidth();
    final int height = getMeasuredHeight();
    if (getChildCount() == 0) {
      return;
    }
    if (scrollChild == null) {
      ensureScrollChild();
    }
    if (scrollChild == null) {
      return;
    }
    final int progressWidth = progressView.getMeasuredWidth();
    final int progressHeight = progressView.getMeasuredHeight();
    final View child = scrollChild;
    final int childLeft = getPaddingStart();
    final int childTop = getPaddingTop();
    final int childWidth = width - getPaddingStart() - getPaddingEnd();
    final int childHeight = height - getPaddingTop() - getPaddingBottom();
    // How far the spinner is pulled down, e.g. spinnerOffset -48 and targetOffsetTop 72 give 120;
    // the child and the spinner are both laid out that much lower, so a relayout keeps the pulled
    // position.
    int spinnerDiff = Math.abs(spinnerOffset - targetOffsetTop);

    scrollChildRect.left = childLeft;
    scrollChildRect.top = childTop + spinnerDiff;
    scrollChildRect.right = Math.min(getMeasuredWidth(), childLeft + childWidth);
    scrollChildRect.bottom = Math.min(getMeasuredHeight(), childTop + childHeight + spinnerDiff);
    child.layout(childLeft, scrollChildRect.top, scrollChildRect.right, scrollChildRect.bottom);
    // With offsetFromPadding, the spinner's bottom edge meets the child's top padding instead of
    // the child's top edge.
    int progressTop =
        offsetFromPadding ? -progressHeight + scrollChild.getPaddingTop() : -progressHeight;
    // The spinner is centered horizontally; onMeasure gives it the content width.
    progressRect.left = width / 2 - progressWidth / 2;
    progressRect.top = childTop + progressTop + spinnerDiff;
    progressRect.right = width / 2 + progressWidth / 2;
    progressRect.bottom = childTop + progressTop + progressHeight + spinnerDiff;
    progressView.layout(
        progressRect.left, progressRect.top, progressRect.right, progressRect.bottom);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (scrollChild == null) {
      ensureScrollChild();
    }
    if (scrollChild == null) {
      return;
    }

    final int width = getMeasuredWidth();
    final int height = getMeasuredHeight();
    final int contentWidth = width - getPaddingStart() - getPaddingEnd();
    final int contentHeight = height - getPaddingTop() - getPaddingBottom();

    // The child fills the area inside the padding.
    final int childWidthMeasureSpec =
        MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
    final int childHeightMeasureSpec =
        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
    scrollChild.measure(childWidthMeasureSpec, childHeightMeasureSpec);

    // The progress view takes the content width and a fixed height
    final int progressWidthSpec =
        MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
    final int progressHeightSpec =
        MeasureSpec.makeMeasureSpec(progressViewSize, MeasureSpec.EXACTLY);
    progressView.measure(progressWidthSpec, progressHeightSpec);
    // spinnerOffset is fixed only on the first pass; if refreshing was already set, tracking
    // starts at the end target.
    if (!hasMeasured) {
      hasMeasured = true;
      int progressTop =
          offsetFromPadding ? scrollChild.getPaddingTop() - progressView.getMeasuredHeight()
              : -progressView.getMeasuredHeight();
      spinnerOffset = progressTop;
      targetOffsetTop = refreshing ? getEndTarget() : spinnerOffset;
    }
    // Looked up again on each pass because bringToFront changes the child order.
    progressViewIndex = -1;
    // Get the index of the progress view.
    for (int index = 0; index < getChildCount(); index++) {
      if (getChildAt(index) == progressView) {
        progressViewIndex = index;
        break;
      }
    }
  }

  /**
   * Tracks the drag that onInterceptTouchEvent started, moving the spinner with resistance, and
   * decides on release whether to refresh.
   */
  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent ev) {
    try {
      final int action = ev.getActionMasked();
      if (!isEnabled() || canChildScrollUp()) {
        return false;
      }
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          activePointerId = ev.getPointerId(0);
          isBeingDragged = false;
          break;

        case MotionEvent.ACTION_MOVE:
          final int pointerIndex = ev.findPointerIndex(activePointerId);
          if (pointerIndex < 0) {
            Logger2.d("Got ACTION_MOVE event but have an invalid active pointer id.");
            return false;
          }

          final float y = ev.getY(pointerIndex);
          // A finger 300 px below the down point gives yDiff 150.
          final float yDiff = (y - initialDownY) * DRAG_RATE;

          if (touchBlocked) {
            return false;
          }

          if (isBeingDragged) {
            // With distanceToTrigger and totalDragDistance both 120 and yDiff 180: dragPercent 1,
            // extraOS 60, tensionSlingshotPercent 0.5, tensionPercent 0.21875, extraMove 52.5, so
            // targetY = -48 + 172 = 124. extraOS is capped at twice the slingshot, which caps
            // extraMove at totalDragDistance.
            float originalDragPercent = yDiff / distanceToTrigger;
            if (originalDragPercent < 0) {
              return false;
            }
            float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
            float extraOS = Math.abs(yDiff) - distanceToTrigger;
            float slingshotDist = totalDragDistance;
            float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) /
                slingshotDist);
            float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math
                .pow((tensionSlingshotPercent / 4), 2)) * 2f;
            float extraMove = slingshotDist * tensionPercent * 2;

            int targetY = spinnerOffset + (int) ((slingshotDist * dragPercent) + extraMove);

            if (progressView.getVisibility() != View.VISIBLE) {
              progressView.setVisibility(View.VISIBLE);
            }

            // Passed as a delta from the tracked offset so the spinner lands exactly on targetY.
            moveSpinner(targetY - this.targetOffsetTop, true);
          }
          break;
        // A new finger takes over tracking.
        case MotionEventCompat.ACTION_POINTER_DOWN: {
          final int index = ev.getActionIndex();
          activePointerId = ev.getPointerId(index);
          break;
        }
        case MotionEventCompat.ACTION_POINTER_UP:
          onSecondaryPointerUp(ev);
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
          if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
            if (action == MotionEvent.ACTION_UP) {
              Logger2.d("Got ACTION_UP event but don't have an active pointer id.");
            }
            return false;
          }

          // Releasing a touch that began during a refresh reports the cancel and then stops the
          // refresh.
          if (touchBlocked) {
            if (refreshListener != null) {
              refreshListener.onRefreshCanceled();
            }

            setRefreshing(false);
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            return false;
          }

          final int pointerIndex2 = ev.findPointerIndex(activePointerId);
          final float y2 = ev.getY(pointerIndex2);
          // Same damped measure as during the drag, compared with distanceToTrigger.
          float overscrollTop = (y2 - initialDownY) * DRAG_RATE;
          isBeingDragged = false;
          if (overscrollTop > distanceToTrigger) { // 잡아당겨서 새로고침을 진행한 경우
            // progress view still above its resting position: ignore this release
            if (targetOffsetTop < 0) {
              activePointerId = MotionEvent.INVALID_POINTER_ID;
              return false;
            }
            final boolean notifyRefresh = true;
            setRefreshingState(true, notifyRefresh);
          } else { // distanceToTrigger에 못미처 Refreshing을 실행하지 않은 경우.
            // Short of the trigger distance: slide back and hide the spinner.
            refreshing = false;
            animateToStartPosition(targetOffsetTop);
          }
          activePointerId = MotionEvent.INVALID_POINTER_ID;
          return false;
        }
      }
    } catch (IllegalArgumentException iae) {
    }
    // Consumes the event so the gesture keeps coming here.
    return true;
  }

  /**
   * onRefresh fires when a pull reaches the refresh position; onRefreshCanceled fires when a touch
   * made during a refresh is released.
   */
  public interface OnRefreshListener {
    void onRefresh();

    void onRefreshCanceled();
  }

  public void setOnRefreshListener(OnRefreshListener listener) {
    refreshListener = listener;
  }

  /**
   * Compared with the halved drag distance, so 100 requires about 200 px of finger movement.
   */
  public void setDistanceToTriggerSync(int distanceToTriggerSync) {
    distanceToTrigger = distanceToTriggerSync;
  }

  /**
   * A programmatic start jumps to the end position without animation, and only once measured;
   * notify stays false, so onRefresh is not called. Stopping, or a repeated start, goes through
   * setRefreshingState.
   */
  public void setRefreshing(boolean refreshing) {
    if (refreshing && this.refreshing != refreshing) {
      // jump to the end position and show
      this.refreshing = true;
      if (hasMeasured) {
        int endTarget = (int) (totalDragDistance + spinnerOffset);
        moveSpinner(endTarget - targetOffsetTop, true);
      }
      final boolean notifyRefresh = false;
      notify = notifyRefresh;
      progressView.setVisibility(VISIBLE);
      progressView.showIndeterminate();
      if (refreshAnimationListener != null) {
        // With refreshing true and notify false, the end listener only resyncs targetOffsetTop.
        refreshAnimationListener.onAnimationEnd(null);
      }
    } else {
      setRefreshingState(refreshing, false);
    }
  }

  public interface OnChildScrollUpListener {
  }

  public void setOnChildScrollUpListener(OnChildScrollUpListener listener) {
  }
}
