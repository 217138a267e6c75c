/*
 * Text view used for error messages; adds nothing to UiCommonText beyond the XML constructor.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.util.AttributeSet;

import com.naver.voicewriter.ui.UiCommonText;

public class UiErrorMessage extends UiCommonText {
    public UiErrorMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
