/*
 * Declares a list screen's views and one bindable recently played view model. The views are an
 * image, a title, an info header, a recycler and a view stub proxy. A subclass supplies the views
 * and implements setModel.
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

import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;

import app.playhistory.RecentlyPlayedViewModel;

public abstract class ImageInfoListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final InfoHeaderChoiceView infoHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewStubProxy stubView;

  @NonNull
  public final TextView titleView;

  /**
   * Has no getter here, so outside code can change it only through setModel.
   */
  @Bindable
  protected RecentlyPlayedViewModel mModel;

  /**
   * Each parameter is stored in the field of the same name; the count goes unchanged to
   * ViewDataBinding.
   */
  protected ImageInfoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, InfoHeaderChoiceView infoHeader, RecyclerView recyclerView,
      ViewStubProxy stubView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.infoHeader = infoHeader;
    this.recyclerView = recyclerView;
    this.stubView = stubView;
    this.titleView = titleView;
  }

  /**
   * Accepts null, so expressions must cope with no mModel being set.
   */
  public abstract void setModel(@Nullable RecentlyPlayedViewModel mModel);
}
