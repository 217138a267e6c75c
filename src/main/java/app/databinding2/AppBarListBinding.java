/*
 * Declares the views of an app bar list screen and one bindable model. The views are an app bar, a
 * recycler, a view stub proxy, an image, a title and a nested footer binding. A concrete subclass
 * supplies the views through the constructor and implements setModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import home.AudioBookHomeViewModel;

public abstract class AppBarListBinding extends ViewDataBinding {
  @NonNull
  public final HolderBannerSingleBinding footerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewStubProxy stubView;

  @NonNull
  public final TextView titleView;

  /**
   * Protected and without a getter here, so code outside a subclass can change it only through
   * setModel.
   */
  @Bindable
  protected AudioBookHomeViewModel mModel;

  /**
   * Stores each view as given, so a subclass must pass them in this parameter order; the local
   * field count goes unchanged to ViewDataBinding.
   */
  protected AppBarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView recyclerView, ViewStubProxy stubView,
      ImageView imageView, HolderBannerSingleBinding footerView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.stubView = stubView;
    this.imageView = imageView;
    this.footerView = footerView;
    this.titleView = titleView;
  }

  /**
   * Accepts null, so the layout's expressions must cope with a missing mModel.
   */
  public abstract void setModel(@Nullable AudioBookHomeViewModel mModel);
}
