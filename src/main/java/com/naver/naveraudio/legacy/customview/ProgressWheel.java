package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.naver.voicewriter.ui.specific.UiProgressWheel;

/**
 * The app's spinning progress wheel (mini player loading state): the voice writer's wheel under the
 * name the app's layouts use.
 */
public class ProgressWheel extends UiProgressWheel {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
