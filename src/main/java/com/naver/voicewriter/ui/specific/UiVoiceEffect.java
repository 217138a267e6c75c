/*
 * Inflates R.layout.voice_effect with a main effect text that is made visible and a secondary text
 * that starts GONE. The secondary text takes its colour from the config once at inflation, and the
 * show, hide and query methods toggle only it.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.naver.voicewriter.ui.UiCommonText;

import app.voicewriter.VoiceWriterConfig;

import com.naver.naveraudio.R;

public class UiVoiceEffect extends RelativeLayout {
    private UiCommonText effectText;
    private UiCommonText secondaryText;

    public UiVoiceEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context)
    {
        LayoutInflater inflater;
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.voice_effect, this, true);
        effectText = (UiCommonText) findViewById(R.id.voiceEffectText);
        secondaryText = (UiCommonText)findViewById(R.id.voiceEffectSecondary);
        VoiceWriterConfig.getInstance().setTextColor(secondaryText);
        effectText.setVisibility(View.VISIBLE);
        secondaryText.setVisibility(View.GONE);
    }

    /**
     * Only VISIBLE counts; both GONE and INVISIBLE return false.
     */
    public boolean isSecondaryVisible()
    {
        return secondaryText.getVisibility() == View.VISIBLE;
    }

    public void hideSecondary()
    {
        secondaryText.setVisibility(View.GONE);
    }

    public void showSecondary()
    {
        secondaryText.setVisibility(View.VISIBLE);
    }
}
