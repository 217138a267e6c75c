package com.naver.naveraudio.lockscreen;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks the lock screen pages beside the current one. The pager's start padding shifts where a
 * page counts as current, so the page resting at the padding is shown at full size.
 */
public class PagerPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    private final int paddingStart;

    public PagerPageTransformer(int paddingStart) {
        this.paddingStart = paddingStart;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int width = page.getWidth();
        float offset = width > 0 ? position - (float) paddingStart / width : position;
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(1f, Math.abs(offset)));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
