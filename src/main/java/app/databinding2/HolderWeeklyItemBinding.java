/*
 * Binds an existing holder_weekly_item view to nine view fields, among them a subscribe button, a
 * thumbnail and several text views, and to one bindable WeeklyItemModel. It offers bind only, so
 * the view must already be inflated from that layout. The model goes in through the abstract
 * setWeeklyItem and has no getter.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.WeeklyItemModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.SubscribeButton;

public abstract class HolderWeeklyItemBinding extends ViewDataBinding {
  @NonNull
  public final SubscribeButton subscribeButton;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AudiSimpleDraweeView thumbnail;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView badge;

  /**
   * Protected with no getter, so only this class and its subclasses can read the stored item.
   */
  @Bindable
  protected WeeklyItemModel weeklyItem;

  /**
   * Stores the nine views as given; six of them share the TextView or View type, so the argument
   * order decides which field gets which view.
   */
  protected HolderWeeklyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SubscribeButton subscribeButton, View divider, ConstraintLayout container,
      AudiSimpleDraweeView thumbnail, TextView titleText, TextView authorText, TextView dateText,
      TextView countText, ImageView badge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subscribeButton = subscribeButton;
    this.divider = divider;
    this.container = container;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.authorText = authorText;
    this.dateText = dateText;
    this.countText = countText;
    this.badge = badge;
  }

  /**
   * Abstract; the subclass decides how the item's data reaches the views. Null is allowed.
   */
  public abstract void setWeeklyItem(@Nullable WeeklyItemModel weeklyItem);

  /**
   * Uses the app-wide default component, which is null unless one was set.
   */
  public static HolderWeeklyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HolderWeeklyItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (HolderWeeklyItemBinding)bind(component, view, R.layout.holder_weekly_item);
  }
}
