/*
 * Declares the data binding for a list screen with an empty-state stub and title and subtitle
 * texts. It takes a single bindable purchased-audiobook view model. A subclass implements the
 * setter, and getViewModel returns the stored value.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import app.purchase.PurchasedAudiobookViewModel;

/**
 * Has no inflate or bind method here, so instances are obtained through the data binding library.
 */
public abstract class ListWithEmptyBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView list;

  /**
   * The empty-state layout behind this proxy is inflated on demand, so it may not exist as a view
   * yet.
   */
  @NonNull
  public final ViewStubProxy emptyStub;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @Bindable
  protected PurchasedAudiobookViewModel viewModel;

  /**
   * The five views are assigned in argument order, and titleText and subtitleText share a type, so
   * swapping them would still compile.
   */
  protected ListWithEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, RecyclerView list, ViewStubProxy emptyStub, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.list = list;
    this.emptyStub = emptyStub;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setViewModel(@Nullable PurchasedAudiobookViewModel viewModel);

  /**
   * Returns the stored model, which is null until setViewModel stores one.
   */
  @androidx.annotation.Nullable
  public PurchasedAudiobookViewModel getViewModel() {
    return viewModel;
  }
}
