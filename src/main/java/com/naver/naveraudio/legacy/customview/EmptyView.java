/*
 * Shows an image and a message for a screen with no results. It inflates a fixed layout, then
 * reads the EmptyView styleable attributes given in XML to choose the picture and text. The same
 * two setters stay public so callers can change either one later.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.naver.naveraudio.R;

/**
 * 일반적인 결과가 없는 상황에 대해 화면을 보여주기 위해 사용.
 */
public class EmptyView extends RelativeLayout {
    private ImageView imageView;
    private TextView contentText;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_empty, this);
        imageView = findViewById(R.id.iv_empty_image);
        contentText = findViewById(R.id.tv_empty_content);
        // With the one-argument constructor attrs is null, so both reads return their defaults:
        // the subscribed-channel drawable for the image and null for the content.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView);
        // index 1: image resource, index 0: content text
        int imageDrawable = typedArray.getResourceId(R.styleable.EmptyView_emptyImage, R.drawable.img_subscribedchannel_emptypg);
        String content = typedArray.getString(R.styleable.EmptyView_emptyContent);
        // Both values are already copied into locals, so the TypedArray is recycled before they
        // are applied and must not be read afterwards.
        typedArray.recycle();

        setImage(imageDrawable);
        setContent(content);
    }

    public void setContent(String content) {
        // Null or empty input is ignored, so this cannot clear the text; the previous text, or the
        // layout's own, stays in place.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }
}
