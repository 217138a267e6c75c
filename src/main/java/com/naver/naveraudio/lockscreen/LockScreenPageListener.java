/*
 * Tracks which play-list page the lock-screen ViewPager shows and turns page and tap events into
 * Callback calls. updateItems sets the starting position from the current play item, and
 * onPageSelected compares each new position with that stored one to report NEXT or PREV. Single
 * taps reach the callback through a gesture detector made by createGestureDetector, which only
 * fires when the caller feeds it touch events.
 */
package com.naver.naveraudio.lockscreen;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import app.audio.model.PlayItem;
import app.util2.CollectionUtils;

import java.util.List;

public class LockScreenPageListener implements ViewPager.OnPageChangeListener {

    /**
     * Direction of a page change relative to the stored position; onPageSelected only ever reports
     * NEXT or PREV.
     */
    enum Direction {
        PREV,NEXT,CURRENT
    }

    public interface Callback {
        void onTap();

        void onPageChanged(int position, Direction direction);
        void onPageScrollStateChanged(int state);
    }

    private final Callback listener;

    /**
     * Passes single taps to the callback; returning super's value, which is false for
     * SimpleOnGestureListener, leaves the event unconsumed.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (listener != null) {
                listener.onTap();
            }
            return super.onSingleTapUp(e);
        }
    };
    /**
     * Last known page, set by updateItems or onPageSelected; it is the base for the direction of
     * the next change.
     */
    private int currentPosition;
    private int itemCount;

    public LockScreenPageListener(Callback callback) {
        this.listener = callback;
    }

    /**
     * Stores the found position before returning it, so a later onPageSelected with that same
     * position reports no change.
     */
    public int updateItems(@NonNull List<PlayItem> playList, @Nullable PlayItem currentItem) {
        int currentPosition = findPosition(playList, currentItem);
        this.currentPosition = currentPosition;
        this.itemCount = countItems(playList);
        return currentPosition;
    }

    // Index of the item with the same contents id as currentItem, or 0 if there is none.
    private int findPosition(@NonNull List<PlayItem> playList, @Nullable PlayItem currentItem) {
        if (CollectionUtils.isNullOrEmpty(playList)) {
            return 0;
        }
        if (currentItem == null) {
            return 0;
        }
        int playIndex = 0;
        for (int i = 0; i < playList.size(); i++) {
            // Matching ignores case and stops at the first hit, so duplicates resolve to the
            // earliest index: ids [a, B, b] with current b give 1.
            if (currentItem.getContentsId().equalsIgnoreCase(playList.get(i).getContentsId())) {
                playIndex = i;
                break;
            }
        }
        return playIndex;
    }

    private int countItems(List<PlayItem> playList) {
        return CollectionUtils.sizeOf(playList);
    }

    public GestureDetectorCompat createGestureDetector(Context context) {
        return new GestureDetectorCompat(context, gestureListener);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The stored position is updated before the callback runs, so code inside onPageChanged
        // already sees the new page as current.
        int oldPosition = currentPosition;
        currentPosition = position;
        if (oldPosition != position) {
            // Any forward move counts as NEXT even when pages are skipped: 2 to 5 gives NEXT, 3 to
            // 1 gives PREV.
            Direction direction = (position - oldPosition) > 0 ? Direction.NEXT : Direction.PREV;
            listener.onPageChanged(position, direction);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        listener.onPageScrollStateChanged(i);
    }
}
