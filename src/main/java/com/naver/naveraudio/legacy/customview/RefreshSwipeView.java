/*
 * Holds a layout with a ProgressBar inside a FrameLayout and exposes two calls that switch the bar
 * between indeterminate and determinate mode. Neither call changes visibility.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.naver.naveraudio.R;

/**
 * 스와이프 하여 갱신할 때 사용하는 SwipeRefreshWrapper
 */
public class RefreshSwipeView extends FrameLayout {
    private ProgressBar progressBar;

    public RefreshSwipeView(Context context) {
        this(context, null);
    }

    public RefreshSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated views as children of this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_swipe_container, this);
        progressBar = findViewById(R.id.pv_swipe_refresh_progress);
    }

    public void showIndeterminate() {
        progressBar.setIndeterminate(true);
    }

    public void hideIndeterminate() {
        // Only the indeterminate flag is cleared; the bar's visibility is left as the layout set
        // it.
        progressBar.setIndeterminate(false);
    }
}
