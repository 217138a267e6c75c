/*
 * Header bar for a bookmark memo screen with a title, a close control and a save control. Both
 * constructors inflate the layout into this view, look up the three text views and mark close and
 * save as buttons for accessibility. Callers then set the title and attach a separate click
 * listener to each control.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.naver.naveraudio.R;

import app.accessibility.AccessibilityUtils;

public class BookmarkMemoHeaderView extends RelativeLayout {
    private TextView titleView;
    private TextView closeView;
    private TextView saveView;

    public BookmarkMemoHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookmarkMemoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, getLayoutId(), this);
        titleView = findViewById(R.id.tv_header_title);
        closeView = findViewById(R.id.tv_close);
        saveView = findViewById(R.id.tv_save);

        AccessibilityUtils.setButtonRole(closeView, saveView);
    }

    /**
     * The description is passed to AccessibilityUtils together with the title view and is not set
     * as visible text.
     */
    public void setTitleAndDescription(String title, String description) {
        titleView.setText(title);

        AccessibilityUtils.setJoinedDescription(titleView, description);
    }

    /**
     * A subclass layout must contain tv_header_title, tv_close and tv_save, or the lookups return
     * null.
     */
    protected int getLayoutId() {
        return R.layout.view_bookmark_memo_header;
    }

    public void setOnClickCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setOnClickSaveListener(View.OnClickListener listener) {
        saveView.setOnClickListener(listener);
    }
}
