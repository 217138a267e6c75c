/*
 * Binds a layout made of a frame container, a linear content layout and a view stub, exposes each
 * as a final field, and holds one bindable LikedViewModel that subclasses set and getViewModel
 * returns as stored.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.like.LikedViewModel;

public abstract class ContentsStubBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The stub's view exists only after inflation, so the proxy's inflated view is null until then
   * and callers need to check before using it.
   */
  @NonNull
  public final ViewStubProxy stubProxy;

  @Bindable
  protected LikedViewModel viewModel;

  protected ContentsStubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, LinearLayout contentLayout, ViewStubProxy stubProxy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.contentLayout = contentLayout;
    this.stubProxy = stubProxy;
  }

  public abstract void setViewModel(@Nullable LikedViewModel viewModel);

  @androidx.annotation.Nullable
  public LikedViewModel getViewModel() {
    return viewModel;
  }
}
