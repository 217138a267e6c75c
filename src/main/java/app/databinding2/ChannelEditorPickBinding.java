/*
 * Holds the fifteen views of the channel editor pick item layout plus the ChannelVO they display;
 * the abstract setChannel is left to a concrete subclass. Views are passed in once through the
 * constructor and stay final, while channel is the only mutable state and is read back through
 * getChannel. Callers obtain an instance through inflate, which passes the chosen parent and
 * attach flag on to the data binding inflater.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.EndBadgeView;
import com.naver.naveraudio.ui.view.SubscribeBlueButton;

public abstract class ChannelEditorPickBinding extends ViewDataBinding {
  @NonNull
  public final SubscribeBlueButton subscribeButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final EndBadgeView endBadge;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final Space marginNegative;

  @NonNull
  public final AudiSimpleDraweeView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ElleleTextView nameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ElleleTextView descriptionText;

  @Bindable
  protected ChannelVO channel;

  /**
   * Each argument is stored in the field of the same name, so callers must pass views in this
   * order. Swapping two of the same type, such as topDivider and bottomDivider, still compiles but
   * leaves each field pointing at the other view.
   */
  protected ChannelEditorPickBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SubscribeBlueButton subscribeButton, ConstraintLayout container, View topDivider,
      View bottomDivider, EndBadgeView endBadge, ImageView thumbnailImage, Space marginNegative,
      AudiSimpleDraweeView coverImage, TextView titleText, ImageView iconImage, ImageView badgeImage,
      ElleleTextView nameText, TextView subtitleText, TextView countText,
      ElleleTextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subscribeButton = subscribeButton;
    this.container = container;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.endBadge = endBadge;
    this.thumbnailImage = thumbnailImage;
    this.marginNegative = marginNegative;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.descriptionText = descriptionText;
  }

  public abstract void setChannel(@Nullable ChannelVO channel);

  @Nullable
  public ChannelVO getChannel() {
    return channel;
  }

  @NonNull
  public static ChannelEditorPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component. Following LayoutInflater's rules, a null
    // root returns the view unattached whatever attachToRoot says.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelEditorPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only if the binding class registered for this layout extends
    // ChannelEditorPickBinding.
    return (ChannelEditorPickBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_category_channel_editor_pick, root, attachToRoot, component);
  }
}
