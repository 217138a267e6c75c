/*
 * Declares the home screen's header views and two bindable models, one for the header and one for
 * sections. The views are a coordinator, an app bar, a collapsing toolbar, a recycler, a refresh
 * image view, a view stub proxy and a nested toolbar binding. A concrete subclass passes the views
 * to the constructor and implements both setters. Only the header model has a getter here.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.naver.naveraudio.ui.view.HomeRefreshImageView;

import app.main.MainViewModel;
import home.HomeViewModel;

public abstract class HomeHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HeaderBinding toolbarView;

  @NonNull
  public final HomeRefreshImageView nicolaAnimationContainer;

  @NonNull
  public final ViewStubProxy stubView;

  @Bindable
  protected HomeViewModel headerModel;

  @Bindable
  protected MainViewModel sectionModel;

  /**
   * Assigns each view from its parameter, so a subclass must keep this order; the local field
   * count goes unchanged to ViewDataBinding.
   */
  protected HomeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinator,
      RecyclerView recyclerView, HeaderBinding toolbarView, HomeRefreshImageView nicolaAnimationContainer,
      ViewStubProxy stubView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.recyclerView = recyclerView;
    this.toolbarView = toolbarView;
    this.nicolaAnimationContainer = nicolaAnimationContainer;
    this.stubView = stubView;
  }

  public abstract void setSectionModel(@Nullable MainViewModel sectionModel);

  public abstract void setHeaderModel(@Nullable HomeViewModel headerModel);

  /**
   * Returns the field as is, which is null until a subclass assigns it.
   */
  @androidx.annotation.Nullable
  public HomeViewModel getHeaderModel() {
    return headerModel;
  }
}
