/*
 * Three-dot loading indicator whose dots pulse in sequence. Visibility drives it: setting VISIBLE
 * starts the staggered animations, INVISIBLE or GONE cancels pending starts and running
 * animations, and applyTheme colors the dots from the app config.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.voicewriter.VoiceWriterConfig;

import com.naver.naveraudio.R;

public class UiLoading extends FrameLayout {
    private LinearLayout dot1, dot2, dot3;
    private Animation anim1, anim2, anim3;
    /**
     * Created on first show and bound to the looper of the calling thread; also used to drop
     * pending starts.
     */
    private Handler handler;

    public UiLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loading, this, true);

        dot1 = findViewById(R.id.loadingDot1);
        dot2 = findViewById(R.id.loadingDot2);
        dot3 = findViewById(R.id.loadingDot3);

        // Each dot gets its own Animation instance so the three can run out of phase.
        int animId = R.anim.loading_dot;
        anim1 = AnimationUtils.loadAnimation(context, animId);
        anim2 = AnimationUtils.loadAnimation(context, animId);
        anim3 = AnimationUtils.loadAnimation(context, animId);
    }

    public void applyTheme() {
        VoiceWriterConfig.getInstance().setOverlayBackground(dot1);
        VoiceWriterConfig.getInstance().setOverlayBackground(dot2);
        VoiceWriterConfig.getInstance().setOverlayBackground(dot3);
    }

    // starts the three dots one after another, 100 ms apart
    private void startAnimations() {
        // dot2 is posted 100 ms after dot1 and dot3 100 ms after dot2, so dot3 starts about 200 ms
        // after dot1.
        dot1.startAnimation(anim1);

        if (handler == null) handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dot2.startAnimation(anim2);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dot3.startAnimation(anim3);
                    }
                }, 100);
            }
        }, 100);
    }

    public void show() {
        startAnimations();
    }

    /**
     * Removing all callbacks stops dots that have not started yet; cancel stops those already
     * running.
     */
    private void cancelAnimations() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        anim1.cancel();
        anim2.cancel();
        anim3.cancel();
    }

    public void hide() {
        cancelAnimations();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Setting VISIBLE while already running restarts the sequence from dot1.
        if (visibility == INVISIBLE || visibility == GONE)  hide();
        else if (visibility == VISIBLE) show();
    }
}
