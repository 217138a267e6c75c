/*
 * Row view for one language in a list: an icon with a label, a name whose leading part can be
 * colored, and check and arrow marks. bind fills every part from a Language and always shows the
 * arrow, leaving the check mark to the caller.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.naver.voicewriter.ui.UiCommonImage;
import com.naver.voicewriter.ui.UiCommonText;

import speech.Language;

import com.naver.naveraudio.R;

public class UiItemLanguage extends RelativeLayout {
    private UiCommonText iconText, language;
    private UiCommonImage icon, checkMark, arrowMark;

    public UiItemLanguage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UiItemLanguage(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_language, this, true);
        icon = findViewById(R.id.languageIcon);
        iconText = findViewById(R.id.languageIconText);
        language = findViewById(R.id.languageName);
        checkMark = findViewById(R.id.checkMark);
        arrowMark = findViewById(R.id.arrowMark);
    }

    /**
     * Loads the string strId and colors characters from index from up to but not including to; for
     * a 6-character text with from 0 and to 3, the first three characters are colored. Indexes
     * past the text length make setSpan throw.
     */
    public static CharSequence buildColoredText(View v, int strId, int installedColorId, int from, int to) {
        String text = v.getResources().getString(strId);
        SpannableStringBuilder word = new SpannableStringBuilder(text);
        int color = v.getResources().getColor(installedColorId, null);
        word.setSpan(new ForegroundColorSpan(color), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return word;
    }

    public void bind(Language language) {
        setIcon(language.getLanguageCode());
        setIconText(language.getLabel());
        // The Language getters serve as resource ids here: getRecognitionCode as the string and
        // getModelCode as the color, with getSegmentCount as the end of the colored span.
        setLanguage(buildColoredText(this, language.getRecognitionCode(), language.getModelCode(), 0, language.getSegmentCount()));
        setArrowMark(true);
    }

    /**
     * INVISIBLE keeps the mark's space, so the text does not shift when it toggles.
     */
    public void setArrowMark(boolean checked) {
        if (checked) arrowMark.setVisibility(VISIBLE);
        else arrowMark.setVisibility(INVISIBLE);
    }

    public void setCheckMark(boolean checked) {
        if (checked) checkMark.setVisibility(VISIBLE);
        else checkMark.setVisibility(INVISIBLE);
    }

    public void setIcon(int resId) {
        icon.setBackgroundResource(resId);
    }

    public void setIconText(String iconText) {
        this.iconText.setText(iconText);
    }

    public void setLanguage(CharSequence language) {
        this.language.setText(language);
    }
}
