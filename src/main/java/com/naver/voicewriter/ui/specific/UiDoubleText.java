/*
 * Two stacked text lines, a primary and a secondary, inside one container that can animate in.
 * Callers set each text, choose whether one or both lines show, and trigger the text_appear
 * animation on the container, the primary line or the secondary line.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.naver.voicewriter.ui.UiCommonText;

import util.DensityUtils;

import com.naver.naveraudio.R;

public class UiDoubleText extends RelativeLayout {
    private UiCommonText primaryText, secondaryText;
    private RelativeLayout container;

    public UiDoubleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.double_text, this, true);
        container = findViewById(R.id.textContainer);
        primaryText = findViewById(R.id.primaryText);
        secondaryText = findViewById(R.id.secondaryText);
    }

    public void showBoth() {
        DensityUtils.show(primaryText);
        DensityUtils.show(secondaryText);
    }

    /**
     * Hides only the secondary line; the container stays as it is.
     */
    public void showPrimary() {
        DensityUtils.show(primaryText);
        DensityUtils.hide(secondaryText);
    }

    public void setPrimaryText(String text) {
        primaryText.setText(text);
    }

    public void setSecondaryText(String text) {
        secondaryText.setText(text);
    }

    /**
     * Each call loads a new animation, so repeated calls restart it rather than share one
     * instance.
     */
    private void animateIn(View view) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.text_appear);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        view.startAnimation(anim);
    }

    public void animateContainer() {
        animateIn(container);
    }

    public void animatePrimary() {
        animateIn(primaryText);
    }

    /**
     * Runs text_appear on the secondary line and sets that line visible in onAnimationEnd, after
     * the animation has finished.
     */
    public void fadeOutSecondary() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.text_appear);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DensityUtils.show(secondaryText);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        secondaryText.startAnimation(anim);
    }
}
