/*
 * Button that, when ConfigManager reports a custom font, picks its typeface from the
 * customFontStyle attribute at construction.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.naveraudio.R;

public class UiCommonButton extends AppCompatButton {

    private void applyCustomFont(Context context, AttributeSet attrs) {
        // Without a custom font the typeface from the style stays.
        if (!ConfigManager.getInstance().hasCustomFont()) {
            return;
        }
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AP_TypeFace, 0, 0);
        try {
            // 0, which is also the value when the attribute is unset, selects regular, 1 bold and
            // 2 extra bold; any other value leaves the typeface unchanged.
            int customFace = a.getInteger(R.styleable.AP_TypeFace_customFontStyle, 0);
            if (customFace == 0) {
                setTypeface(ConfigManager.getInstance().getRegularFont());

            } else if (customFace == 1) {
                setTypeface(ConfigManager.getInstance().getBoldFont());

            } else if (customFace == 2) {
                setTypeface(ConfigManager.getInstance().getExtraBoldFont());
            }
        } finally {
            // recycle runs in finally so the TypedArray is returned even if a font getter throws.
            a.recycle();
        }
    }

    public UiCommonButton(Context context) {
        super(context);
        applyCustomFont(context, null);
    }

    public UiCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public UiCommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

}
