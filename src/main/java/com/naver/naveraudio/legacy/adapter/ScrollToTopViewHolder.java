package com.naver.naveraudio.legacy.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import app.ui.base.BaseViewHolder;

/**
 * The last row of a long list (item_scroll_to_top_button): tapping it takes the list back to its
 * top. It is bound with the tap's listener and the list's total count.
 */
public class ScrollToTopViewHolder extends BaseViewHolder<View.OnClickListener> {

    public ScrollToTopViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(@Nullable View.OnClickListener listener, int totalCount) {
        itemView.setOnClickListener(listener);
    }
}
