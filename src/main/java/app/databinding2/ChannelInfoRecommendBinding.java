/*
 * Holds the thumbnail, title and subtitle views of the item_channel_info_recommend layout,
 * together with two bindable values: a ChannelVO and a RecommendedChannelAdapter. Callers inflate
 * through the static methods and then supply the values through setChannel and setRecommendInfo.
 * Both setters are abstract, so the concrete binding decides how each value reaches the views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import channelinfo.RecommendedChannelAdapter;

public abstract class ChannelInfoRecommendBinding extends ViewDataBinding {
  @Bindable
  protected ChannelVO mChannel;

  @Bindable
  protected RecommendedChannelAdapter mRecommendInfo;

  @NonNull
  public final AudiSimpleDraweeView thumbnail;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  protected ChannelInfoRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudiSimpleDraweeView thumbnail, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setChannel(@Nullable ChannelVO channel);

  public abstract void setRecommendInfo(@Nullable RecommendedChannelAdapter recommendInfo);

  @NonNull
  public static ChannelInfoRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChannelInfoRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChannelInfoRecommendBinding>inflateInternal(inflater, R.layout.item_channel_info_recommend, root, attachToRoot, component);
  }

  /**
   * Returns mChannel as it stands, which is null until a channel has been assigned. There is no
   * matching getter for mRecommendInfo.
   */
  @androidx.annotation.Nullable
  public ChannelVO getChannel() {
    return mChannel;
  }
}
