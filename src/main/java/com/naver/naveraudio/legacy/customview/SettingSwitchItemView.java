/*
 * Builds a toggle row from item_setting_toggle: a title, an optional description, and an image
 * used as the switch. initView reads the label, description, initial state and font from XML, then
 * passes the state to setSelected. setSelected updates both the toggle's selected flag and its
 * spoken on/off description. isSelected reads the flag back from the toggle.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.naver.naveraudio.R;


import app.accessibility.AccessibilityUtils;

import app.util3.StringUtils;

/**
 * 설정화면 item 중 Button toggle을 담당하는 공통 뷰
 * 좌측 텍스트 타이틀과 설명, 우측 toggle 버튼(imageview)으로 구성된다.
 * description은 option이므로 xml 속성에는 정의 되어있지만, 존재 하지 않을수도 있다.
 */
public class SettingSwitchItemView extends RelativeLayout {

    /**
     * Kept as a field because every setSelected call joins it with the on/off text for the
     * toggle's description.
     */
    private String label;
    private ImageView toggleButton;

    public SettingSwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        inflate(getContext(), R.layout.item_setting_toggle, this);

        TextView titleView = findViewById(R.id.tv_title);
        TextView descriptionView = findViewById(R.id.tv_description);
        toggleButton = findViewById(R.id.btn_toggle);

        //xml에 정의 되어 있는 값을 가져오는 부분
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SettingSwitchItemView);

        label = a.getString(R.styleable.SettingSwitchItemView_settingSwitchLabel);
        String descripiton = a.getString(R.styleable.SettingSwitchItemView_settingSwitchDescription);
        boolean on = a.getBoolean(R.styleable.SettingSwitchItemView_settingSwitchOn, false);

        // -1 is the default when the font attribute is absent, so only a set attribute changes the
        // title typeface.
        int fontId = a.getResourceId(R.styleable.SettingSwitchItemView_settingSwitchFont, -1);
        if(fontId > -1) {
            titleView.setTypeface(ResourcesCompat.getFont(getContext(), fontId));
        }
        // Recycled before the values are used; everything needed was already copied into locals
        // and the label field.
        a.recycle();

        if (StringUtils.isNotEmpty(label)) {
            titleView.setText(label);

            // The label is also given to the toggle as its content description.
            toggleButton.setContentDescription(label);
        }

        // Without a description, the view keeps the visibility the layout gives it.
        if (StringUtils.isNotEmpty(descripiton)) {
            descriptionView.setText(descripiton);
            descriptionView.setVisibility(VISIBLE);
        }

        // Must run after label is read, since setSelected builds the accessibility text from it;
        // an absent attribute means off.
        setSelected(on);
    }

    @Override
    public boolean isSelected() {
        // Reports the toggle's state, not the container's.
        return toggleButton.isSelected();
    }

    @Override
    public void setSelected(boolean selected) {

        // For example, selected true picks R.string.on, whose text is joined with label for the
        // toggle's description.
        int descStrId = selected ? R.string.on : R.string.off;

        AccessibilityUtils.setJoinedDescription(
                toggleButton, label, getContext().getString(descStrId)
        );
        // Only the toggle's flag changes; super.setSelected is not called, so the row keeps its
        // own selected state.
        toggleButton.setSelected(selected);
    }
}
