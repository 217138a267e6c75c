/*
 * Smoothly scrolls a RecyclerView so that a given adapter position ends up centered, in a fixed
 * time. smoothScrollToCenter puts the creation of a CenterSmoothScroller inside a ScrollerFactory,
 * and startScrollIfAvailable runs the factory only after checking the LayoutManager. Once the
 * target view is laid out, CenterSmoothScroller asks its OffsetCalculator, which is backed by
 * computeCenterOffset, for the distance on each scrollable axis. It then runs one final
 * decelerating step of that size.
 */
package com.naver.audioeditor.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewUtils {

    private static int getHorizontalOffset(@NonNull RecyclerView.LayoutManager lm, @NonNull View view,
                                           @NonNull OffsetCalculator offsetCalculator) {
        // An axis the LayoutManager cannot scroll contributes 0, so one OffsetCalculator serves
        // both axes; a vertical list gets a dx of 0.
        if (!lm.canScrollHorizontally()) {
            return 0;
        }
        OrientationHelper orientationHelper = OrientationHelper.createHorizontalHelper(lm);
        return offsetCalculator.calculateOffset(view, orientationHelper);
    }

    private static int getVerticalOffset(@NonNull RecyclerView.LayoutManager lm, @NonNull View view,
                                         @NonNull OffsetCalculator offsetCalculator) {
        if (!lm.canScrollVertically()) {
            return 0;
        }
        OrientationHelper orientationHelper = OrientationHelper.createVerticalHelper(lm);
        return offsetCalculator.calculateOffset(view, orientationHelper);
    }

    public static void smoothScrollToCenter(@NonNull RecyclerView recyclerView, final int position,
                                            final int durationMillisForFixedScrollSpeed) {
        startScrollIfAvailable(recyclerView, new ScrollerFactory() {
            @NonNull
            @Override
            public RecyclerView.SmoothScroller createSmoothScroller(@NonNull RecyclerView.LayoutManager lm) {
                RecyclerView.SmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext(),
                        durationMillisForFixedScrollSpeed, new OffsetCalculator() {
                    @Override
                    public int calculateOffset(@NonNull View view, @NonNull OrientationHelper orientationHelper) {
                        return computeCenterOffset(lm, view, orientationHelper);
                    }
                });
                centerSmoothScroller.setTargetPosition(position);
                return centerSmoothScroller;
            }
        });
    }

    private static int computeCenterOffset(@NonNull RecyclerView.LayoutManager lm, @NonNull View view,
                                           @NonNull OrientationHelper helper) {
        // Distance from the view's center to the center of the RecyclerView
        int viewCenter = Math.round(helper.getDecoratedStart(view) + helper.getDecoratedMeasurement(view) * 0.5f);
        // Example: a view starting at 100 px with size 50 has its center at 125. With
        // clipToPadding, 10 px start padding and 400 px of space, the container center is 210, so
        // -85 is returned and scrolling by it shifts the view 85 px onto the center. Without
        // clipping, half of getEnd is used and padding is ignored.
        int containerCenter = lm.getClipToPadding() ?
                helper.getStartAfterPadding() + helper.getTotalSpace() / 2 : helper.getEnd() / 2;
        return viewCenter - containerCenter;
    }

    @FunctionalInterface
    private interface ScrollerFactory {
        @NonNull
        RecyclerView.SmoothScroller createSmoothScroller(@NonNull RecyclerView.LayoutManager lm);
    }

    @FunctionalInterface
    private interface OffsetCalculator {
        int calculateOffset(@NonNull View view, @NonNull OrientationHelper orientationHelper);
    }

    private static void startScrollIfAvailable(@NonNull RecyclerView recyclerView,
                                               @NonNull ScrollerFactory smoothScrollerFactory) {
        if (recyclerView.getLayoutManager() == null) {
            LogUtils.w("RecyclerViewUtils", "[startScrollIfAvailable] LayoutManager is null.");
            return;
        }
        // LinearSmoothScroller needs a ScrollVectorProvider to know which way to move toward a
        // target that is not laid out yet, so other LayoutManagers are skipped with a warning.
        if (!(recyclerView.getLayoutManager() instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            LogUtils.w("RecyclerViewUtils", "[startScrollIfAvailable] LayoutManager does not inherit ScrollVectorProvider.");
            return;
        }
        RecyclerView.SmoothScroller smoothScroller =
                smoothScrollerFactory.createSmoothScroller(recyclerView.getLayoutManager());
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        /**
         * Fixed time in ms that is returned for every scroll distance.
         */
        private final int duration;
        private final OffsetCalculator offsetCalculator;

        CenterSmoothScroller(@NonNull Context context, int durationMillisForFixedScrollSpeed,
                             @NonNull OffsetCalculator offsetCalculator) {
            super(context);
            this.duration = durationMillisForFixedScrollSpeed;
            this.offsetCalculator = offsetCalculator;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            return duration;
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            // The LayoutManager is null once the scroller has stopped, so there is nothing to
            // measure.
            if (getLayoutManager() == null) {
                return;
            }
            int dx = RecyclerViewUtils.getHorizontalOffset(getLayoutManager(), targetView, offsetCalculator);
            int dy = RecyclerViewUtils.getVerticalOffset(getLayoutManager(), targetView, offsetCalculator);
            // The time comes from the longer of the two axis distances. With a duration of 0 the
            // time is 0 and the action is left unchanged, so no centering step runs.
            final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
            if (time > 0) {
                action.update(dx, dy, time, mDecelerateInterpolator);
            }
        }
    }
}
