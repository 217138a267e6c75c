/*
 * Builds one settings row by inflating item_setting_normal into itself. The row has a title with
 * an optional left drawable, a count badge, meta and description texts, an arrow, and a "new"
 * icon. The constructor's init call finds every child view, fills in default side padding, and
 * applies the XML attributes once. After that, the public setters change single children. setMeta
 * and setTitle hide their view on empty text, while setCount keeps the badge and its spoken
 * description in step.
 */
package com.naver.naveraudio.legacy.customview;

import app.ext.ViewAnimationKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.naver.naveraudio.R;


import app.accessibility.AccessibilityUtils;

import app.util2.TextViewStyles;

/**
 * 설정화면 item을 담당하는 커스텀 뷰 좌측 프로파일 이미지(이름)과 우측 arrow 이미지가 있는 공통 뷰
 */
public class SettingItemView extends ConstraintLayout {
    /**
     * Child views found in the inflated layout; the constructor runs init, so each is assigned
     * before any setter can be called.
     */
    private TextView countView;
    private ImageView arrowView;
    private TextView titleView;

    private TextView metaView;
    private TextView descriptionView;

    private ImageView iconNewView;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflates with this view as the parent, so the layout's children become children of this
        // view and the findViewById calls below resolve against them.
        inflate(getContext(), R.layout.item_setting_normal, this);

        titleView = findViewById(R.id.tv_title);
        countView = findViewById(R.id.tv_count);
        metaView = findViewById(R.id.tv_meta);
        descriptionView = findViewById(R.id.tv_description);

        arrowView = findViewById(R.id.iv_arrow);
        iconNewView = findViewById(R.id.iv_icon_new);

        //focusable 설정
        setFocusable(true);

        //padding이 지정되지 않았으면 기본 dimen 값을 적용한다.
        int defaultPaddingLeft = getPaddingLeft();
        // A padding of 0 counts as unset, even if the XML sets it to 0. For example, a left
        // padding of 0 becomes the setting_view_each_padding_left dimen, while 16px stays 16px.
        // Top and bottom padding are kept as they are.
        int paddingLeft = (defaultPaddingLeft == 0) ? getResources().getDimensionPixelOffset(R.dimen.setting_view_each_padding_left) : defaultPaddingLeft;
        int defaultPaddingRight = getPaddingRight();
        int paddingRight = (defaultPaddingRight == 0) ? getResources().getDimensionPixelOffset(R.dimen.setting_view_each_padding_right) : defaultPaddingRight;
        setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());

        //xml에 정의 되어 있는 값을 가져오는 부분
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemView);

        // An absent or empty title leaves whatever text the layout gives tv_title, unlike
        // setTitle, which hides the view.
        String title = ta.getString(R.styleable.SettingItemView_settingTitle);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        Drawable drawableLeft = ta.getDrawable(R.styleable.SettingItemView_settingDrawableLeft);
        if (drawableLeft != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
        // Falls back to the setting_drawable_padding dimen when the attribute is absent, and is
        // applied even when no left drawable was set.
        int drawablePadding = ta.getDimensionPixelSize(R.styleable.SettingItemView_settingDrawablePadding, getResources().getDimensionPixelOffset(R.dimen.setting_drawable_padding));
        titleView.setCompoundDrawablePadding(drawablePadding);

        // The raw integer goes straight to setVisibility, so the attribute must hold a visibility
        // constant; an absent attribute means VISIBLE.
        int showArrow = ta.getInt(R.styleable.SettingItemView_settingShowArrow, View.VISIBLE);
        arrowView.setVisibility(showArrow);

        // Meta and description follow the same rule: null or empty text is passed to setGone, and
        // anything else sets the text and makes the view VISIBLE.
        if ((ta.getString(R.styleable.SettingItemView_settingMeta) == null || ta.getString(R.styleable.SettingItemView_settingMeta).isEmpty())) {
            ViewAnimationKt.setGone(metaView);
        } else {
            metaView.setText(ta.getString(R.styleable.SettingItemView_settingMeta));
            metaView.setVisibility(VISIBLE);
        }

        if (ta.getString(R.styleable.SettingItemView_settingDescription) == null || ta.getString(R.styleable.SettingItemView_settingDescription).isEmpty()) {
            ViewAnimationKt.setGone(descriptionView);
        } else {
            descriptionView.setText(ta.getString(R.styleable.SettingItemView_settingDescription));
            descriptionView.setVisibility(VISIBLE);
        }

        // Recycled only after the last read; ta must not be read after this.
        ta.recycle();
    }

    public void setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCount(int count) {
        // The badge text comes from TextViewStyles, and the same count is formatted into the
        // cdata_unit string as the spoken description, so both follow one value.
        TextViewStyles.setBadgeCount(countView, count);
        AccessibilityUtils.setResourceDescription(countView, R.string.cdata_unit, count);
    }

    public void setIconNewVisibility(boolean visible) {
        iconNewView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMeta(String meta) {
        // Same rule as the meta attribute in init: setMeta("") hides the view and setMeta("3")
        // shows it with that text.
        if (TextUtils.isEmpty(meta)) {
            metaView.setVisibility(View.GONE);
        } else {
            metaView.setVisibility(View.VISIBLE);
            metaView.setText(meta);
        }
    }

    public void setMetaColor(@ColorInt int color) {
        metaView.setTextColor(color);
    }

    public void setTitle(String title) {
        // An empty title hides the whole title view; a later non-empty call makes it visible
        // again.
        if ( TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }
}
