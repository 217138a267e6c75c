/*
 * Presents the lock-screen clip page: it shows a cover image and, after the first layout pass,
 * resizes that image to a square whose side is the smaller of the lock-screen view pager's height
 * and a dimension resource. bindActivity registers a one-shot global-layout listener on the cover
 * view, which removes itself on its first call, and detachView removes it as well in case layout
 * never happened. clipCoverImageView must already be bound when bindActivity runs, because the
 * listener is registered on that view directly.
 */
package com.naver.naveraudio.lockscreen.clipitem;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import app.audio.ui.EdgeToEdgeActivity;
import app.image.ImageSizeSpec;
import app.image.PhotoInfraUrls;
import app.theme.ThemePresets;
import app.theme.ThemeStyle;
import app.ui.base.CategoryEventDelegate;
import app.ui.base.ModelPresenter;

import butterknife.BindView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.lockscreen.LockScreenViewPager;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class LockScreenClipItemViews extends ModelPresenter<CategoryEventDelegate> {

    /**
     * The context must be an EdgeToEdgeActivity; any other type throws ClassCastException at this
     * cast.
     */
    public void init(@NonNull Context context) {
        bindActivity((EdgeToEdgeActivity) context);
    }

    @BindView(R.id.lock_screen_clip_cover_image)
    AudiSimpleDraweeView clipCoverImageView;

    @Override
    protected void detachView() {
        // Covers a view that detaches before its first layout, when the listener has not yet
        // removed itself.
        if (layoutListener != null && clipCoverImageView != null) {
            clipCoverImageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.detachView();
    }

    @NonNull
    @Override
    public ThemeStyle getTracker() {
        // Lock-screen content uses the white-icon theme preset.
        return ThemePresets.whiteIconTheme;
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public void bindActivity(@NonNull EdgeToEdgeActivity activity) {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (clipCoverImageView == null) {
                    return;
                }
                ViewTreeObserver treeObserver = clipCoverImageView.getViewTreeObserver();
                // Removed on the first call so the resize runs once; otherwise setLayoutParams
                // would cause another layout and call this listener again.
                treeObserver.removeOnGlobalLayoutListener(this);
                View rootView = clipCoverImageView.getRootView();
                if (rootView == null) {
                    return;
                }
                // Square cover, no larger than the view pager's height or the configured maximum.
                LockScreenViewPager viewPager = rootView.findViewById(R.id.lock_screen_view_pager);
                Resources resources = getContext().getResources();
                float maxHeight = resources.getDimension(R.dimen.lock_screen_viewpager_height);
                // Example: a pager height of 900 px with a 720 px resource gives a 720 px square,
                // and a 600 px pager gives 600.
                int coverSize = (int) Math.min(viewPager.getHeight(), maxHeight);

                ViewGroup.LayoutParams layoutParams = clipCoverImageView.getLayoutParams();
                layoutParams.width = coverSize;
                layoutParams.height = coverSize;

                clipCoverImageView.setLayoutParams(layoutParams);
            }
        };
        clipCoverImageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setCoverImage(String thumbnailUrl) {
        PhotoInfraUrls.setScaledImage(clipCoverImageView, thumbnailUrl, ImageSizeSpec.A_400);
    }
}
