/*
 * Declares a data binding for a content row with final references to a container, a thumbnail, a
 * like icon and title and subtitle text views, plus one bindable DalvaRixViewModel named item. A
 * subclass implements setItem and decides how the item reaches the views. getItem returns the
 * field as it stands, which is null until something assigns it.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import dalvarix.DalvaRixViewModel;

public abstract class ContentInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AudiSimpleDraweeView thumbnail;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @Bindable
  protected DalvaRixViewModel item;

  /**
   * The views arrive already resolved from the layout; _localFieldCount goes to ViewDataBinding,
   * which sizes its observer slots by it.
   */
  protected ContentInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, AudiSimpleDraweeView thumbnail, ImageView likeIcon,
      TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.thumbnail = thumbnail;
    this.likeIcon = likeIcon;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public abstract void setItem(@Nullable DalvaRixViewModel item);

  @androidx.annotation.Nullable
  public DalvaRixViewModel getItem() {
    return item;
  }
}
