/*
 * Inflates R.layout.single_text and wraps its one text view. setMessage sets the text, animateIn
 * plays text_in_anim on the text view, and setTextColor resolves a colour resource.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.naver.voicewriter.ui.UiCommonText;

import util.DensityUtils;

import com.naver.naveraudio.R;

public class UiSingleText extends RelativeLayout {
    private UiCommonText textView;

    public UiSingleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater;
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.single_text, this, true);
        textView = (UiCommonText)findViewById(R.id.singleText);
    }

    public void setMessage(String message) {
        textView.setText(message);
    }

    public void animateIn() {
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.text_in_anim);
        a.setInterpolator(new FastOutSlowInInterpolator());
        textView.startAnimation(a);
    }

    /**
     * id is a colour resource id resolved through DensityUtils.getColor, not an ARGB value.
     */
    public void setTextColor(int id) {
        textView.setTextColor(DensityUtils.getColor(getResources(), id));
    }
}
