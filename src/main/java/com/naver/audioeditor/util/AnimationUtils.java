/*
 * Makes a view visible and starts an XML entrance animation on it, overriding the animation
 * resource's timing. fadeIn plays alpha_enter for 30 ms, and showViewFromBottom plays bottom_enter
 * for 500 ms after a 60 ms delay. Visibility is set first so that the animated view is actually
 * drawn.
 */
package com.naver.audioeditor.util;

import android.view.View;
import android.view.animation.Animation;

import com.naver.naveraudio.R;

public abstract class AnimationUtils {

    private AnimationUtils() {
    }

    public static void fadeIn(View mView) {
        animateAlphaIn(mView, 30);
    }

    public static void showViewFromBottom(View mView) {
        animateFromBottom(mView, 60, 500);
    }

    private static void animateAlphaIn(View mView, int duration) {
        mView.setVisibility(View.VISIBLE);

        Animation a = android.view.animation.AnimationUtils.loadAnimation(mView.getContext(), R.anim.alpha_enter);
        a.setDuration(duration);
        mView.startAnimation(a);
    }

    private static void animateFromBottom(View view, int offset, int duration) {
        view.setVisibility(View.VISIBLE);

        Animation a = android.view.animation.AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_enter);
        a.setStartOffset(offset);
        a.setDuration(duration);
        view.startAnimation(a);
    }
}
