package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image button of the mini player and the lock screen (play/pause, jumps, playlist): an
 * image that can be clicked.
 */
public class RiceCakeView extends AppCompatImageView {

    public RiceCakeView(Context context) {
        this(context, null);
    }

    public RiceCakeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiceCakeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }
}
