/*
 * Builds fade-style animators by changing only a view's alpha. Every factory method calls one
 * helper, which drives a ValueAnimator between two opacity values and writes each frame to the
 * view. Show-style methods run from 0 to 1 and hide-style methods run from 1 to 0. No duration or
 * interpolator is set here, so ValueAnimator defaults apply, and the caller must start the
 * returned animator.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

public class AlphaAnimatorProvider implements AnimatorProvider {
    /**
     * The update listener captures the view, so the animator keeps a reference to it. The first
     * frame sets alpha to the start value whatever the view showed before.
     */
    private Animator createAlphaAnimator(View view, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (float) animation.getAnimatedValue();
                view.setAlpha(value);
            }
        });
        return animator;
    }

    @Override
    public Animator createFadeIn(View view) {
        return createAlphaAnimator(view, 0, 1);
    }

    @Override
    public Animator createAppearAnimator(View view) {
        return createAlphaAnimator(view, 0, 1);
    }

    @Override
    public Animator createFadeOut(View targetView) {
        return createAlphaAnimator(targetView, 1, 0);
    }

    @Override
    public Animator createDisappearAnimator(View view) {
        return createAlphaAnimator(view, 1, 0);
    }

    @Override
    public Animator createHideAnimator(View view) {
        return createAlphaAnimator(view, 1, 0);
    }

    @Override
    public Animator createRevealAnimator(View targetView) {
        return createAlphaAnimator(targetView, 0, 1);
    }
}
