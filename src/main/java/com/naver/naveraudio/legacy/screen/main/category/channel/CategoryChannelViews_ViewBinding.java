/*
 * Binds the six view fields of CategoryChannelViews by resource id through ButterKnife's Utils,
 * and clears them again on unbind. The constructor looks up each id in the source view;
 * findRequiredViewAsType fails when the view is missing or has another type, and its message names
 * the field. unbind can succeed only once.
 */
package com.naver.naveraudio.legacy.screen.main.category.channel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.screen.main.common.CollapsingHeaderView;
import com.naver.naveraudio.ui.category.sort.CategorySortView;

import butterknife.internal.Utils;
public class CategoryChannelViews_ViewBinding implements Unbinder {
  /**
   * Held until unbind; after that, null is how a second unbind call is detected.
   */
  private CategoryChannelViews target;

  @UiThread
  public CategoryChannelViews_ViewBinding(CategoryChannelViews target, View source) {
    this.target = target;

    target.rvChannelList = Utils.findRequiredViewAsType(source, R.id.rv_channel_list, "field 'rvChannelList'", RecyclerView.class);
    target.topHeader = Utils.findRequiredViewAsType(source, R.id.top_header, "field 'topHeader'", CollapsingHeaderView.class);
    target.editorPickView = Utils.findRequiredViewAsType(source, R.id.channel_editor_pick, "field 'editorPickView'", CategoryChannelEditorsPickView.class);
    target.tabSubSort = Utils.findRequiredViewAsType(source, R.id.tab_sub_sort, "field 'tabSubSort'", RecyclerView.class);
    target.listHeader = Utils.findRequiredViewAsType(source, R.id.list_header, "field 'listHeader'", ConstraintLayout.class);
    target.categorySortView = Utils.findRequiredViewAsType(source, R.id.category_sort, "field 'categorySortView'", CategorySortView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryChannelViews target = this.target;
    // A second unbind throws instead of clearing fields on a target that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChannelList = null;
    target.topHeader = null;
    target.editorPickView = null;
    target.tabSubSort = null;
    target.listHeader = null;
    target.categorySortView = null;
  }
}
