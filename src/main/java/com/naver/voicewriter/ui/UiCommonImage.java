/*
 * Image view base that adds nothing to AppCompatImageView beyond the XML constructor.
 */
package com.naver.voicewriter.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 모든 이미지 wrap 에서 필요한 로직.
 */
public class UiCommonImage extends AppCompatImageView {
    public UiCommonImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
