/*
 * Shows recent search keywords as a list of rows and sends row taps to the SearchController given
 * at construction. The keyword list is held by reference through setKeywords, and the item count
 * follows that list. Each bind fills a recycled holder with one keyword and its two click
 * handlers. Those handlers call back into the controller to search with that keyword or to delete
 * it.
 */
package com.naver.naveraudio.legacy.screen.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.accessibility.AccessibilityHelper;
import com.naver.naveraudio.legacy.adapter.BaseRecyclerAdapter;
import app.ui.base.BaseViewHolder;
import com.naver.naveraudio.util.StringResourceUtils;

import java.util.List;

class SearchHistoryAdapter extends BaseRecyclerAdapter<List<String>, SearchController> {
    private List<String> keywords;

    SearchHistoryAdapter(@NonNull SearchController adapterController) {
        super(adapterController);
    }

    @Override
    public int getItemCount() {
        // With no list set yet the adapter reports zero rows, so onBindViewHolder is never asked
        // for a position while keywords is null.
        return null != keywords ? keywords.size() : 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindView(keywords.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SearchHistoryItemHolder(inflater.inflate(R.layout.item_search_history, parent, false));
    }

    /**
     * Only swaps the reference; nothing here tells the list to redraw.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    class SearchHistoryItemHolder extends BaseViewHolder<String> {

        @BindView(R.id.tv_keyword)
        TextView tvKeyword;

        @BindView(R.id.iv_clear_keyword)
        ImageView ivClearKeyword;

        SearchHistoryItemHolder(View view) {
            super(view);
        }

        private void onKeywordClick(String keyword, View view) {
            SearchHistoryAdapter.this.getController().onKeywordClick(view, keyword);
        }

        private void onClearKeywordClick(String keyword, View view) {
            SearchHistoryAdapter.this.getController().onKeywordDelete(keyword);
        }

        /**
         * Listeners are set again on every bind because a recycled holder would otherwise keep the
         * lambdas for the keyword it showed before.
         */
        @Override
        public void bindView(String keyword, int position) {
            tvKeyword.setText(keyword);
            itemView.setOnClickListener(v -> onKeywordClick(keyword, v));
            ivClearKeyword.setOnClickListener(v -> onClearKeywordClick(keyword, v));
            AccessibilityHelper.setContentDescription(itemView, keyword);
            AccessibilityHelper.setActionDescription(ivClearKeyword, keyword,
                    StringResourceUtils.getString(R.string.delete_search_keyword));
        }
    }
}
