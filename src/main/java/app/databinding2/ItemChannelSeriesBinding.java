/*
 * Abstract data binding for the channel series list item. It holds eight located views and two
 * bindable variables: the series value object and the channel series tab view model. The static
 * inflate methods build the item_channel_series layout through data binding and return it as this
 * type. The setters for both variables are left to the subclass.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.SeriesVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import app.channel.series.ChannelSeriesTabViewModel;

public abstract class ItemChannelSeriesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final AudiSimpleDraweeView coverImage;

  @NonNull
  public final AudiSimpleDraweeView logoImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final View divider;

  @Bindable
  protected SeriesVO series;

  @Bindable
  protected ChannelSeriesTabViewModel channel;

  protected ItemChannelSeriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail, ImageView badge, AudiSimpleDraweeView coverImage,
      AudiSimpleDraweeView logoImage, TextView titleText, TextView subtitleText, TextView countText,
      View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.badge = badge;
    this.coverImage = coverImage;
    this.logoImage = logoImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.divider = divider;
  }

  public abstract void setSeries(@Nullable SeriesVO series);

  public abstract void setChannel(@Nullable ChannelSeriesTabViewModel channel);

  @NonNull
  public static ItemChannelSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChannelSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed to the inflater. When it is true the item is added to root, as with a
    // plain layout inflate.
    return ViewDataBinding.<ItemChannelSeriesBinding>inflateInternal(inflater, R.layout.item_channel_series, root, attachToRoot, component);
  }

  @androidx.annotation.Nullable
  public SeriesVO getSeries() {
    return series;
  }

  @androidx.annotation.Nullable
  public ChannelSeriesTabViewModel getChannel() {
    return channel;
  }
}
