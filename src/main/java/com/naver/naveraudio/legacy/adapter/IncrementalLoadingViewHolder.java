package com.naver.naveraudio.legacy.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import app.channel.ListCounts;
import app.ui.base.BaseViewHolder;

/**
 * The footer row of a list that loads page by page (item_load_more): it shows while more items
 * can come.
 */
public class IncrementalLoadingViewHolder extends BaseViewHolder<ListCounts> {

    public IncrementalLoadingViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shown while the list has more to load; a list without counts always shows it.
     */
    @Override
    public void bindView(@Nullable ListCounts counts, int position) {
        itemView.setVisibility(counts == null || counts.hasMore() ? View.VISIBLE : View.GONE);
    }

    public void bind() {
        showLoading();
    }

    public void showLoading() {
        itemView.setVisibility(View.VISIBLE);
    }
}
