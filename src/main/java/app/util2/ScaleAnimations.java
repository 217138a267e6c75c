/*
 * Scales views for press feedback and emphasis. Some methods use property animators that move
 * scaleX and scaleY to a target value; others use view Animations that only transform drawing.
 * animateScaleDown and animateScaleUp pair as press and release, and each starts from the view's
 * current scale, so a release begun mid-press continues back to 1. Every method catches any
 * exception and logs its stack trace through Logger2 instead of throwing.
 */
package app.util2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.naver.naveraudio.R;

import playback.log.Logger2;

public class ScaleAnimations {

    /**
     * 아이템 누르는 애니메이션 (0.9배로 축소)
     */
    public static void animateScaleDown(View item, int duration) {
        try {
            // With only an end value given, each animator starts from the view's current scale, so
            // scaling down an already shrunk view shows no change.
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(item, "scaleX", 0.9f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(item, "scaleY", 0.9f);

            AnimatorSet animation = new AnimatorSet();
            animation.setDuration(duration);
            animation.playTogether(scaleDownX, scaleDownY);
            // The scale stays at 0.9 after the set ends, until animateScaleUp or another change
            // resets it.
            animation.start();

        } catch (Exception e) {
            Logger2.d(Log.getStackTraceString(e));
        }
    }

    /**
     * 눌렀다가 떼는 애니메이션 (원래 크기로 복원)
     */
    public static void animateScaleUp(View item, int duration) {
        try {

            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(item, "scaleX", 1f);
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(item, "scaleY", 1f);

            AnimatorSet animation = new AnimatorSet();
            animation.setDuration(duration);
            animation.playTogether(scaleUpX, scaleUpY);
            animation.start();

        } catch (Exception e) {
            Logger2.d(Log.getStackTraceString(e));
        }
    }


    /**
     * up_scale_down 애니메이션 리소스를 적용하고 끝난 상태를 유지
     */
    public static void animateUpScaleDown(View item, int duration) {
        try {
            Animation animation = AnimationUtils.loadAnimation(item.getContext(), R.anim.up_scale_down);

            animation.setDuration(duration);
            // setFillAfter keeps the resource's final transformation after the animation ends.
            // Without it, the view would snap back to its untransformed drawing.
            animation.setFillAfter(true);
            item.startAnimation(animation);
        } catch (Exception e) {
            Logger2.d(Log.getStackTraceString(e));
        }
    }

    /**
     * 중심 기준으로 1.1배에서 1.0배로 줄어드는 스케일 애니메이션
     *
     * @param listView   애니메이션 대상 뷰
     * @param duration   duration
     */
    public static void animateScaleBounce(View listView, int duration) {
        try {
            // Scales both axes from 1.1 to 1.0 around the view's centre, 0.5 of its own width and
            // height. The view jumps to 1.1 and shrinks back in place without shifting.
            final ScaleAnimation animation = new ScaleAnimation(1.1f, 1.0f,
                    1.1f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

            // Decelerating puts most of the shrink early in the duration.
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(duration);

            listView.startAnimation(animation);
        } catch (Exception e) {
            Logger2.d(Log.getStackTraceString(e));
        }
    }
}
