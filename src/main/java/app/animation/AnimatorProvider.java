/*
 * Factory contract with three show-style and three hide-style animator builders; each takes the
 * view to animate and returns an Animator.
 */
package app.animation;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
    Animator createFadeIn(View view);

    Animator createAppearAnimator(View view);

    Animator createFadeOut(View targetView);

    Animator createDisappearAnimator(View view);

    Animator createHideAnimator(View view);

    Animator createRevealAnimator(View targetView);
}
