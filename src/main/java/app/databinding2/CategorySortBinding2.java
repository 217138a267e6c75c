/*
 * Holds typed references to a sorting screen's app bar, tab strip, sort view, recycler view,
 * title, divider and a lazily inflated view stub, plus one bindable WeeklyContentViewModel.
 * Filling the views from the model is left to a subclass through setModel, and getModel reads back
 * the stored field.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip;
import com.naver.naveraudio.ui.category.sort.CategorySortView;

import home.WeeklyContentViewModel;

public abstract class CategorySortBinding2 extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A proxy for a ViewStub: the view behind it exists only after the stub has been inflated, so
   * code must check before using it.
   */
  @NonNull
  public final ViewStubProxy stub;

  @NonNull
  public final CategorySortView sortView;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  /**
   * Null until setModel has assigned it in a subclass; getModel returns this field unchanged.
   */
  @Bindable
  protected WeeklyContentViewModel model;

  protected CategorySortBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView imageView, RecyclerView recyclerView, ViewStubProxy stub,
      CategorySortView sortView, PagerSlidingTabStrip tabStrip, TextView titleText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.stub = stub;
    this.sortView = sortView;
    this.tabStrip = tabStrip;
    this.titleText = titleText;
    this.divider = divider;
  }

  public abstract void setModel(@Nullable WeeklyContentViewModel model);

  @androidx.annotation.Nullable
  public WeeklyContentViewModel getModel() {
    return model;
  }
}
