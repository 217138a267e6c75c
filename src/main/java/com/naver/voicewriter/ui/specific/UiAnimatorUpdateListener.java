/*
 * Animator update listener whose onAnimationUpdate ignores every frame it receives.
 */
package com.naver.voicewriter.ui.specific;

import android.animation.ValueAnimator;

class UiAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
	}
}
