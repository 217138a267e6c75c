/*
 * Builds a settings row from item_setting_with_button: a title on the left and a text button on
 * the right. initView fills both from XML attributes once, and the two setters change them later,
 * with only setTitle hiding its view on empty text.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.naver.naveraudio.R;


/**
 * 설정화면 item을 담당하는 커스텀 뷰
 * 좌측 텍스트 타이틀과 우측 버튼이 있는 공통 뷰
 */
public class SettingItemWithButtonView extends RelativeLayout {
    private TextView titleView;
    private TextView rightButtonView;

    public SettingItemWithButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Children are inflated into this layout, so the lookups below resolve against it.
        inflate(getContext(), R.layout.item_setting_with_button, this);

        titleView = findViewById(R.id.tv_setting_item_title);
        rightButtonView = findViewById(R.id.tv_setting_item_right_button);

        //xml에 정의 되어 있는 값을 가져오는 부분
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemWithButtonView);

        // Absent or empty attributes leave the layout's own text in place for both the title and
        // the button.
        String title = ta.getString(R.styleable.SettingItemWithButtonView_settingButtonTitle);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        String buttonText = ta.getString(R.styleable.SettingItemWithButtonView_settingButtonText);
        if ( !TextUtils.isEmpty(buttonText)) {
            rightButtonView.setText(buttonText);
        }

        ta.recycle();
    }

    public void setButtonText(String text) {
        // No empty check here: an empty string blanks the button text but leaves the button
        // visible.
        rightButtonView.setText(text);
    }

    public void setTitle(String title) {
        // Unlike initView, an empty title here hides the title view instead of keeping the
        // layout's text.
        if ( TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }
}
