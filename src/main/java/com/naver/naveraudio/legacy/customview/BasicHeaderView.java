/*
 * A header bar view that inflates a layout holding a title and a close button. It takes an
 * optional title from the basicHeaderTitle XML attribute and pads its top for the status bar.
 * Subclasses can swap the layout through getLayoutId, but the layout must still contain
 * tv_header_title and btn_close.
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
import app.theme.StatusBarUtils;

public class BasicHeaderView extends RelativeLayout {
    private TextView closeButton;
    private TextView titleView;

    public BasicHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // getLayoutId runs inside the constructor, before subclass fields are initialized, so an
        // override must return a constant.
        RelativeLayout.inflate(context, getLayoutId(), this);
        this.titleView = (TextView) findViewById(R.id.tv_header_title);
        this.closeButton = (TextView) findViewById(R.id.btn_close);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BasicHeaderView);
        // Index 0 is the first attribute in R.styleable.BasicHeaderView.
        String title = typedArray.getString(R.styleable.BasicHeaderView_basicHeaderTitle);
        // The TypedArray is recycled once the title has been read and is not touched again.
        typedArray.recycle();
        // A missing or empty attribute leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
        StatusBarUtils.addPaddingTop(this);
    }

    protected int getLayoutId() {
        return R.layout.view_basic_header;
    }

    /**
     * Because closeButton is found in init, the listener can be attached at any time after
     * construction.
     */
    public void setOnClickCloseListener(View.OnClickListener listener) {
        this.closeButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
