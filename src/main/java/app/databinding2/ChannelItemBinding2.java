/*
 * Abstract base for a channel item binding that holds the seven located views as final fields
 * together with the ChannelVO they are bound to.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public abstract class ChannelItemBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final AudiSimpleDraweeView coverImage;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ElleleTextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ElleleTextView descriptionText;

  @Bindable
  protected ChannelVO channel;

  protected ChannelItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail, AudiSimpleDraweeView coverImage, ImageView badge,
      ElleleTextView titleText, TextView subtitleText, TextView countText,
      ElleleTextView descriptionText) {
    // The superclass is set up first with the local field count, and the views are stored
    // afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.coverImage = coverImage;
    this.badge = badge;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.descriptionText = descriptionText;
  }

  /**
   * Declared abstract, so the concrete binding decides how the channel reaches the views.
   */
  public abstract void setChannel(@Nullable ChannelVO channel);

  @androidx.annotation.Nullable
  public ChannelVO getChannel() {
    return channel;
  }
}
