/*
 * Runs show and hide animations on views and ties visibility to them through listeners. Hide
 * listeners make the view gone when the animation ends. Show listeners make it visible when it
 * starts and again when it ends. Both kinds turn on a hardware layer for the run and remove it at
 * the end, and an optional caller listener gets each event before the view is changed. The other
 * methods use property animators or view animations and set visibility in their own code.
 */
package app.util2;

import app.ext.ViewAnimationKt;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import com.naver.naveraudio.R;

public class ViewAnimations {
	@NonNull
	public static AnimationListener createHideListener(View targetView) {
		return createHideListenerWithCallback(targetView, null);
	}

	@NonNull
	public static AnimationListener createHideListenerWithCallback(View targetView, AnimationListener callback) {
		return new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// A null target also skips the caller's listener for start and end, though repeat
				// still forwards it.
				if (targetView == null) return;

				if(callback != null) callback.onAnimationStart(animation);
				// The hardware layer set here is removed in onAnimationEnd.
				targetView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				if(callback != null) callback.onAnimationRepeat(animation);
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if (targetView == null) return;

				if(callback != null) callback.onAnimationEnd(animation);
				targetView.setLayerType(View.LAYER_TYPE_NONE, null);
				// setGone runs after the caller's onAnimationEnd, so the caller still sees the
				// view with its earlier visibility.
				ViewAnimationKt.setGone(targetView);
			}
		};
	}

	@NonNull
	public static AnimationListener createShowListener(View targetView, AnimationListener callback) {
		return new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (targetView == null) return;

				if(callback != null) callback.onAnimationStart(animation);
				targetView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				// Visibility is set at start so the fade-in is drawn from its first frame.
				targetView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				if(callback != null) callback.onAnimationRepeat(animation);
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if (targetView == null) return;

				if(callback != null) callback.onAnimationEnd(animation);
				// The view asks for focus once the show finishes, after the caller's end callback.
				targetView.requestFocus();
				targetView.setLayerType(View.LAYER_TYPE_NONE, null);
				targetView.setVisibility(View.VISIBLE);
			}
		};
	}

	public static void fadeOut(View targetView) {
		fadeOutWithCallback(targetView, null);
	}

	public static void fadeOutWithCallback(View targetView, AnimationListener callback) {
		// Only a visible view fades out. A view already invisible or gone is left unchanged, and
		// the callback is never called.
		if (targetView == null || targetView.getVisibility() != View.VISIBLE) return;

		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		// Fades alpha from 1 to 0 over 200 ms. The hide listener then sets the view gone, so it
		// does not stay in the layout as a transparent view.
		animation.setDuration(200);
		animation.setAnimationListener(createHideListenerWithCallback(targetView, callback));
		targetView.startAnimation(animation);
	}

	public static void slideOutBottom(View targetView) {
		// Unlike fadeOut, an invisible view still runs the slide and ends gone; only gone views
		// are skipped.
		if (targetView == null || targetView.getVisibility() == View.GONE) return;

		Animation animation = AnimationUtils.loadAnimation(targetView.getContext(), R.anim.dock_bottom_exit);
		// The duration set here replaces whatever the dock_bottom_exit resource specifies.
		animation.setDuration(400);
		animation.setAnimationListener(createHideListener(targetView));
		targetView.startAnimation(animation);
	}

	public static void slideOutTop(View targetView) {
		if (targetView == null || targetView.getVisibility() == View.GONE) return;

		Animation animation = AnimationUtils.loadAnimation(targetView.getContext(), R.anim.dock_top_exit);
		animation.setDuration(200);
		animation.setAnimationListener(createHideListener(targetView));
		targetView.startAnimation(animation);
	}

	/**
	 * 뷰를 잠깐 축소했다가 원래 크기로 되돌리는 간단한 Animation효과를준다
	 *
	 * @param v 대상 뷰
	 */
	public static void pulseView(View v) {
		if (v == null) return;

		// Each animator starts from the current scale. The set shrinks to 0.6 in 50 ms, then grows
		// to 1 in 200 ms, 250 ms in all.
		final ObjectAnimator shrinkX = ObjectAnimator.ofFloat(v, "scaleX", 0.6f);
		final ObjectAnimator shrinkY = ObjectAnimator.ofFloat(v, "scaleY", 0.6f);

		final ObjectAnimator magnifyX = ObjectAnimator.ofFloat(v, "scaleX", 1f);
		final ObjectAnimator magnifyY = ObjectAnimator.ofFloat(v, "scaleY", 1f);

		AnimatorSet magnify = new AnimatorSet();
		AnimatorSet shrink = new AnimatorSet();
		AnimatorSet waveEffectSet = new AnimatorSet();

		shrink.setDuration(50);
		magnify.setDuration(200);

		shrink.playTogether(shrinkX, shrinkY);
		magnify.playTogether(magnifyY, magnifyX);

		// playSequentially starts magnify only after shrink ends.
		waveEffectSet.playSequentially(shrink, magnify);
		waveEffectSet.start();
	}

	public static void fadeIn(View targetView){
		fadeInWithCallback(targetView, null);
	}

	public static void fadeInWithDuration(View targetView, int durationMillis) {
		fadeInWithDurationAndCallback(targetView, durationMillis, null);
	}

	public static void fadeInWithDurationAndCallback(View targetView, int durationMillis, AnimationListener callback) {
		// There is no visibility check here, so an already visible view also fades from 0 to 1
		// again.
		if (targetView == null) return;

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(durationMillis);
		animation.setAnimationListener(createShowListener(targetView, callback));
		targetView.startAnimation(animation);
	}

	public static void fadeInWithCallback(View targetView, AnimationListener callback) {
		fadeInWithDurationAndCallback(targetView, 200, callback);
	}

	public static void popUpIn(View targetView, int durationMillis) {
		if (targetView == null) return;

		// The view starts transparent and shifted down by its own height, then moves up to 0 while
		// fading in. A view not yet laid out has height 0 and only fades.
		targetView.setVisibility(View.VISIBLE);
		targetView.setAlpha(0.0f);
		targetView.setTranslationY(targetView.getHeight());
		// withLayer uses a hardware layer only for the length of this animation.
		targetView.animate().setDuration(durationMillis).alpha(1.0f).translationY(0.0f).withLayer().start();
	}

	public static void slideInFromTop(View targetView) {
		slideInFromTopWithDuration(targetView, 200);
	}

	public static void slideInFromTopWithDuration(View targetView, int durationMillis) {
		if (targetView == null) return;

		// The view is made visible before the enter animation starts and no listener is attached,
		// so visibility does not wait on the animation.
		targetView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(targetView.getContext(), R.anim.dock_top_enter);
		animation.setDuration(durationMillis);
		targetView.startAnimation(animation);
	}

}
