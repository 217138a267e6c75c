package com.naver.voicewriter.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 모든 text view wrap 에서 필요한 로직.
 */
public class UiCommonText extends AppCompatTextView {
    /**
     * Only the XML inflation constructor exists, so this view cannot be built from a Context
     * alone.
     */
    public UiCommonText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
