/*
 * Connects a search-history row holder to its views: the constructor finds the keyword text and
 * the clear icon by id in the row view and stores them on the holder, and unbind clears those
 * fields and the kept holder reference.
 */
package com.naver.naveraudio.legacy.screen.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.naver.naveraudio.R;

public class SearchHistoryAdapter$SearchHistoryItemHolder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.SearchHistoryItemHolder target;

  @UiThread
  public SearchHistoryAdapter$SearchHistoryItemHolder_ViewBinding(
      SearchHistoryAdapter.SearchHistoryItemHolder target, View source) {
    this.target = target;

    target.tvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tvKeyword'", TextView.class);
    target.ivClearKeyword = Utils.findRequiredViewAsType(source, R.id.iv_clear_keyword, "field 'ivClearKeyword'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryAdapter.SearchHistoryItemHolder target = this.target;
    // A second unbind finds the holder reference already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKeyword = null;
    target.ivClearKeyword = null;
  }
}
