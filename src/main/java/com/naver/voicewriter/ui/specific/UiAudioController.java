/*
 * Record control bar that swaps between an idle look and a recording look with button animations.
 * showIdle and showRecording set the recording flag, reset visibility and install the click
 * handler for that mode, while the shared animating flag makes clicks wait until a transition
 * ends. Clicks reach the owner through ControlListener: the start button calls onStart only when
 * idle, the stop button calls stop only when recording. The countdown ring is shown while
 * recording and driven through setCountdownProgress.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import util.DensityUtils;

import com.naver.naveraudio.R;

public class UiAudioController extends FrameLayout {
    private UiPlayButtonView playButton;
    private View pauseButton, startButton, stopButton;
    private UiCountdownRing countdownRing;
    private ControlListener listener;
    /**
     * recording selects which button may fire; animating is set when a transition starts and
     * cleared when one ends, and blocks both buttons meanwhile.
     */
    private boolean recording, animating;

    public UiAudioController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    interface ControlListener {
        void onStart();
        void stop();
    }

    /**
     * Hides stop, start and the ring so each show method starts from the same state; play and
     * pause are left as they are.
     */
    private void resetViews() { // initalze visibilty
        DensityUtils.hide(stopButton);
        DensityUtils.hide(startButton);
        DensityUtils.hide(countdownRing);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.audio_controller, this, true);

        stopButton = findViewById(R.id.stopButton);
        startButton = findViewById(R.id.startButton);
        countdownRing = findViewById(R.id.countdownRing);
        playButton = findViewById(R.id.playButton);
        pauseButton = findViewById(R.id.pauseButton);
    }

    /**
     * Plays animResId on view and, when hide is given, hides that view once the animation ends;
     * animating is cleared at that point.
     */
    private void animateView(View view, final View hide, int animResId) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), animResId);
        anim.setInterpolator(new LinearOutSlowInInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (hide != null) DensityUtils.hide(hide);
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
        animating = true;
    }

    /**
     * Also makes the ring non-clickable and non-focusable on every call, so it never takes touches
     * or focus.
     */
    public void setCountdownProgress(int progress, int total) {
        countdownRing.setClickable(false);
        countdownRing.setFocusable(false);
        countdownRing.setProgress(progress, total);
    }

    public void resetCountdown() {
        countdownRing.reset();
    }

    /**
     * Stop and start are made visible first so their animations run on shown views; the start
     * button then animates out and is hidden when its animation ends. The ring starts empty at 0
     * of 100.
     */
    public void showRecording() {
        recording = true;
        resetViews();
        DensityUtils.show(stopButton);
        DensityUtils.show(startButton);
        animateView(pauseButton, null, R.anim.button_enter);
        animateView(playButton, null, R.anim.button_exit);
        animateView(startButton, startButton, R.anim.button_hide);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && recording && !animating) listener.stop();
            }
        });
        DensityUtils.show(countdownRing);
        setCountdownProgress(0, 100);
    }

    /**
     * With animate false the views switch at once. With it true, stop is shown only so it can
     * animate out and is hidden when that ends, while play enters, pause exits and start
     * reappears. The ring is set full, 100 of 100, then hidden.
     */
    public void showIdle(boolean animate) {
        recording = false;
        resetViews();
        DensityUtils.show(startButton);
        if (animate) {
            DensityUtils.show(stopButton);
            Animation anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.button_enter);
            anim1.setInterpolator(new LinearOutSlowInInterpolator());
            playButton.startAnimation(anim1);
            Animation anim0 = AnimationUtils.loadAnimation(getContext(), R.anim.button_exit);
            anim0.setInterpolator(new LinearOutSlowInInterpolator());
            pauseButton.startAnimation(anim0);
            Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.button_hide);
            anim2.setInterpolator(new LinearOutSlowInInterpolator());
            anim2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    DensityUtils.hide(stopButton);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            stopButton.startAnimation(anim2);
            animating = true;
            Animation anim3 = AnimationUtils.loadAnimation(getContext(), R.anim.button_show);
            startButton.startAnimation(anim3);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && !recording && !animating) listener.onStart();
            }
        });
        setCountdownProgress(100, 100);
        DensityUtils.hide(countdownRing);
    }

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }
}
