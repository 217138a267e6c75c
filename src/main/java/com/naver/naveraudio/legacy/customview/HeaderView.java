/*
 * Title bar layout that inflates a header layout into itself, fills the title from an attribute,
 * can hide the close button, and sends clicks from one or both close buttons to a single listener.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import app.accessibility.AccessibilityUtils;

import app.theme.StatusBarUtils;

import app.ui.attrs.StyleableAttrs;

import com.naver.naveraudio.R;

public class HeaderView extends RelativeLayout {
    private TextView titleView;
    private TextView closeButton;
    private View closeDownButton;
    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs from this constructor, so a subclass override runs before that
        // subclass's own fields are initialised.
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs){
        inflate(context, getLayoutId(), this);
        // The title view is used without a null check, so any layout returned by getLayoutId must
        // contain it; the two close views are optional.
        titleView = findViewById(R.id.tv_header_title);
        closeButton = findViewById(R.id.btn_close);
        closeDownButton = findViewById(R.id.btn_close_down);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HeaderView);
        String title = a.getString(R.styleable.HeaderView_headerViewTitle);
        boolean hideClose = a.getBoolean(R.styleable.HeaderView_headerHideClose, false);
        a.recycle();

        // With no title attribute, the text from the layout stays.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        if(hideClose && closeButton != null){
            closeButton.setVisibility(GONE);
        }

        StatusBarUtils.addPaddingTop(this);

        AccessibilityUtils.setButtonRole(closeButton);
    }

    protected @LayoutRes
    int getLayoutId(){
        // Subclasses may return another layout with the same view ids.
        return R.layout.view_header;
    }

    public void setOnClickCloseListener(OnClickListener listener){
        if(closeButton != null){
            closeButton.setOnClickListener(listener);
        }

        if(closeDownButton != null){
            // Both close views share the one listener, so it cannot tell them apart by anything
            // but the view passed in.
            closeDownButton.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
