/*
 * Serves as the base for bindings of a channel info list layout. It holds three image views, a
 * RecyclerView, a root ConstraintLayout and title and subtitle text, plus the bindable
 * ChannelInfoTabViewModel that subclasses set through setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import channelinfo.ChannelInfoTabViewModel;

public abstract class ListBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClosePopup;

  @NonNull
  public final ImageView ivPopupBg;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Stays null until a subclass stores a model. getViewModel returns it unchanged.
   */
  @Bindable
  protected ChannelInfoTabViewModel viewModel;

  /**
   * Three ImageView and two TextView parameters share types. Their order, which differs from the
   * field order, is not checked by the compiler.
   */
  protected ListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClosePopup, ImageView ivPopupBg, ImageView imageThird, ConstraintLayout root,
      RecyclerView listView, TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClosePopup = ivClosePopup;
    this.ivPopupBg = ivPopupBg;
    this.imageThird = imageThird;
    this.root = root;
    this.listView = listView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public abstract void setViewModel(@Nullable ChannelInfoTabViewModel viewModel);

  @androidx.annotation.Nullable
  public ChannelInfoTabViewModel getViewModel() {
    return viewModel;
  }
}
