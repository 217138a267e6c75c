/*
 * Binding helper for SearchResultViews. The constructor looks up the required RecyclerView with id
 * rv_search_result in the source view and then throws. unbind always throws IllegalStateException.
 */
package com.naver.naveraudio.legacy.screen.search;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.naver.naveraudio.R;

import butterknife.internal.Utils;

public class SearchResultViews_ViewBinding implements Unbinder {

    @UiThread
    @SuppressLint("ClickableViewAccessibility")
    public SearchResultViews_ViewBinding(SearchResultViews vs, View source) {
        // The description string names the field that ButterKnife reports if the view is missing.
        RecyclerView rvSearchResult =
                Utils.findRequiredViewAsType(
                        source,
                        R.id.rv_search_result,
                        "field 'rvSearchResult'",
                        RecyclerView.class);
        // Throwing null raises a NullPointerException, so construction never returns normally.
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }

}
