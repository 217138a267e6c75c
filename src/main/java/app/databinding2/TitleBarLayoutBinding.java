/*
 * Declares the data binding for a collapsing-toolbar screen: an app bar with a collapsing toolbar,
 * an included content binding, a list and a title bar. It takes one bindable series view model as
 * the toolbar model, with an abstract setter that a subclass implements.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.naver.naveraudio.ui.ends.TitleBar;
import series.end.SeriesEndViewModel;

/**
 * Has no inflate or bind method here, so instances come from the data binding library.
 */
public abstract class TitleBarLayoutBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * contentLayout is an included layout's binding, so its views are reached through that binding's
   * own fields.
   */
  @NonNull
  public final ContentItemBinding contentLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TitleBar titleBar;

  @Bindable
  protected SeriesEndViewModel toolbarModel;

  /**
   * The five views are assigned in argument order; each has a distinct type, so a mismatch fails
   * to compile.
   */
  protected TitleBarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar,
      ContentItemBinding contentLayout, RecyclerView list, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.contentLayout = contentLayout;
    this.list = list;
    this.titleBar = titleBar;
  }

  /**
   * Takes null, which leaves the toolbar without a model.
   */
  public abstract void setToolbarModel(@Nullable SeriesEndViewModel toolbarModel);
}
