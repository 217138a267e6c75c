/*
 * Text view that applies the configured custom typeface chosen by its customFontStyle attribute,
 * and does nothing when ConfigManager has no custom font.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.naveraudio.R;

public class UiCommonTextView extends AppCompatTextView {

    private void applyCustomFont(Context context, AttributeSet attrs) {
        if (!ConfigManager.getInstance().hasCustomFont()) {
            return;
        }
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AP_TypeFace, 0, 0);
        try {
            // An unset attribute reads as 0 and gives the regular font; 1 is bold and 2 extra
            // bold, and other numbers keep the current typeface.
            int customFace = a.getInteger(R.styleable.AP_TypeFace_customFontStyle, 0);
            if (customFace == 0) {
                setTypeface(ConfigManager.getInstance().getRegularFont());

            } else if (customFace == 1) {
                setTypeface(ConfigManager.getInstance().getBoldFont());

            } else if (customFace == 2) {
                setTypeface(ConfigManager.getInstance().getExtraBoldFont());
            }
        } finally {
            // Recycled in finally, so the array is released on every path once obtained.
            a.recycle();
        }
    }

    public UiCommonTextView(Context context) {
        super(context);
        // With null attrs only a theme-level customFontStyle or the default 0 applies, so without
        // a theme value this gets the regular font.
        applyCustomFont(context, null);
    }

    public UiCommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public UiCommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }
}
