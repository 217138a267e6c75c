/*
 * Shows a titled SeekBar in an AlertDialog that slides in, sends every progress change to a
 * SeekBarListener, and sends the final value when the user applies. The constructor inflates the
 * layout and attaches one DialogEventHandler to the bar and to both buttons. show() opens the
 * dialog, and its show callback starts playShowAnimation. Apply and cancel both run
 * playHideAnimation, which slides the panel out and only then calls onApply (if apply was chosen)
 * and dismisses. The animatingIn and applyRequested flags are shared between the click handler and
 * the animation callbacks.
 */
package com.naver.audioeditor.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.UiCommonTextView;

public class SeekBarDialog {

    /**
     * onChanged receives the value label so the caller decides its text. onApply receives the
     * final progress after the hide animation ends.
     */
    public interface SeekBarListener {
        void onChanged(UiCommonTextView valueText, int value);

        void onApply(int value);
    }

    private AlertDialog dialog;
    private View contentView;
    private RelativeLayout mainLayout;
    private SeekBar seekBar;
    private UiCommonTextView valueText;
    private SeekBarListener listener;

    /**
     * True while the show animation runs, and set again when the hide animation starts; while it
     * is true, apply taps and new hide animations are ignored.
     */
    private boolean animatingIn;
    /**
     * Set only by the apply button; read when the hide animation ends to decide whether onApply is
     * called.
     */
    private boolean applyRequested;

    public SeekBarDialog(@NonNull Context context, @StringRes int title, int max, int origin, @NonNull SeekBarListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.dialog_seekbar, null);

        mainLayout = contentView.findViewById(R.id.seekbar_main);
        seekBar = contentView.findViewById(R.id.seekbar_progress);
        valueText = contentView.findViewById(R.id.seekbar_value);

        UiCommonTextView titleText = contentView.findViewById(R.id.seekbar_title);
        titleText.setText(title);
        // The maximum must be set first, otherwise the progress is clamped to the default maximum.
        seekBar.setMax(max);
        // This runs before the change listener is attached below, so onChanged is not called for
        // the origin value.
        seekBar.setProgress(origin);

        DialogEventHandler eventHandler = new DialogEventHandler();
        seekBar.setOnSeekBarChangeListener(eventHandler);
        contentView.findViewById(R.id.seekbar_apply).setOnClickListener(eventHandler);
        contentView.findViewById(R.id.seekbar_cancel).setOnClickListener(eventHandler);

        this.listener = listener;

        // setCancelable(true) lets a back press close the dialog directly without
        // playHideAnimation, so onApply is not called on that path.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Translate);
        builder.setCancelable(true);
        builder.setView(contentView);
        dialog = builder.create();

        // The entry animation starts from the show callback, once the dialog window is already
        // showing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                playShowAnimation();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * Fades the whole content in while sliding the panel up from one panel height below its place,
     * both over 200 ms. For a height of 600 px, translationY goes from 600 to 0; animatingIn is
     * cleared on end or cancel.
     */
    private void playShowAnimation() {
        animatingIn = true;
        contentView.setAlpha(0.0f);
        mainLayout.setTranslationY(mainLayout.getHeight());

        ObjectAnimator translate = new ObjectAnimator();
        translate.setProperty(View.TRANSLATION_Y);
        translate.setTarget(mainLayout);
        translate.setDuration(200L);
        translate.setInterpolator(new LinearOutSlowInInterpolator());
        translate.setFloatValues(0.0f);

        ObjectAnimator inceaseAlpha = new ObjectAnimator();
        inceaseAlpha.setProperty(View.ALPHA);
        inceaseAlpha.setTarget(contentView);
        inceaseAlpha.setDuration(200L);
        inceaseAlpha.setInterpolator(new FastOutLinearInInterpolator());
        inceaseAlpha.setFloatValues(1.0f);

        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(translate, inceaseAlpha);

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatingIn = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatingIn = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Slides the panel down by its own height over 300 ms, then applies and dismisses; it returns
     * at once while an animation runs, so a second apply or cancel tap starts nothing.
     */
    private void playHideAnimation() {
        if (animatingIn) {
            return;
        }

        ObjectAnimator translate = new ObjectAnimator();
        translate.setProperty(View.TRANSLATION_Y);
        translate.setTarget(mainLayout);
        translate.setDuration(300L);
        translate.setInterpolator(new LinearOutSlowInInterpolator());
        translate.setFloatValues(mainLayout.getHeight());

        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(translate);

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Further taps are ignored from here until the dialog is gone.
                animatingIn = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The progress is read when the animation ends, not when apply was tapped.
                if (applyRequested) {
                    if (listener != null) {
                        listener.onApply(seekBar.getProgress());
                    }
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatingIn = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * One handler serves both buttons and the bar; the buttons are told apart by view id.
     */
    private class DialogEventHandler implements View.OnClickListener,
            SeekBar.OnSeekBarChangeListener {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.seekbar_apply) {
                if (listener != null && !animatingIn) {
                    // Apply is recorded only when a listener exists and no animation is running;
                    // otherwise the tap does nothing.
                    applyRequested = true;
                    playHideAnimation();
                }
            } else if (view.getId() == R.id.seekbar_cancel) {
                // Cancel leaves applyRequested false, so the hide animation only dismisses.
                playHideAnimation();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Forwards every change, whether from the user or from code, with the label to update.
            listener.onChanged(valueText, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While the thumb is dragged the value label grows to 1.4 times its size over 200 ms.
            ObjectAnimator scaleX = new ObjectAnimator();
            scaleX.setProperty(View.SCALE_X);
            scaleX.setTarget(valueText);
            scaleX.setDuration(200L);
            scaleX.setFloatValues(1.4f);

            ObjectAnimator scaleY = new ObjectAnimator();
            scaleY.setProperty(View.SCALE_Y);
            scaleY.setTarget(valueText);
            scaleY.setDuration(200L);
            scaleY.setFloatValues(1.4f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.start();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A single target value makes the animation start from the current scale, so a release
            // mid-grow still ends at 1.0.
            ObjectAnimator scaleX = new ObjectAnimator();
            scaleX.setProperty(View.SCALE_X);
            scaleX.setTarget(valueText);
            scaleX.setDuration(200L);
            scaleX.setFloatValues(1.0f);

            ObjectAnimator scaleY = new ObjectAnimator();
            scaleY.setProperty(View.SCALE_Y);
            scaleY.setTarget(valueText);
            scaleY.setDuration(200L);
            scaleY.setFloatValues(1.0f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.start();
        }
    }
}
