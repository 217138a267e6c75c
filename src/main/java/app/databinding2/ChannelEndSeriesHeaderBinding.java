/*
 * Abstract data binding for the series header item on a channel screen, holding an image view,
 * title and subtitle views and the bindable series tab view model. inflate creates
 * item_channel_end_series_header, and setSeriesHeader is left to a concrete subclass. No getter is
 * declared, so the model is visible only to subclasses.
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

import app.channel.series.ChannelSeriesTabViewModel;
import com.naver.naveraudio.R;

@SuppressWarnings("unchecked")
public abstract class ChannelEndSeriesHeaderBinding extends ViewDataBinding {
  /**
   * The header model is protected, so only subclasses, which implement setSeriesHeader, can read
   * it.
   */
  @Bindable
  protected ChannelSeriesTabViewModel seriesHeader;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  protected ChannelEndSeriesHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public abstract void setSeriesHeader(@Nullable ChannelSeriesTabViewModel seriesHeader);

  @NonNull
  public static ChannelEndSeriesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelEndSeriesHeaderBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the item to root only when attachToRoot is true. With a null root the item gets no
    // layout parameters until a container adds it.
    return (ChannelEndSeriesHeaderBinding)ViewDataBinding.<ChannelEndSeriesHeaderBinding>inflateInternal(inflater, R.layout.item_channel_end_series_header, root, attachToRoot, component);
  }
}
