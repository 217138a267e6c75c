/*
 * Declares the views of the search_channel_list_item layout and a bindable SearchChannelModel,
 * leaving setItem and the binding logic to a subclass. The inflate methods go through
 * ViewDataBinding.inflateInternal, so the generated subclass for that layout is what callers
 * receive. The two-argument-free form supplies the default DataBindingComponent; the deprecated
 * form lets the caller pass one. getItem returns the last model the subclass stored, or null
 * before any was set.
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
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.EndBadgeView;
import com.naver.naveraudio.ui.view.SubscribeButton;

import search.channel.SearchChannelModel;

public abstract class SearchChannelItemBinding extends ViewDataBinding {
  @NonNull
  public final EndBadgeView endBadge;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final SubscribeButton subscribeButton;

  @NonNull
  public final Space marginNegative;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final AudiSimpleDraweeView thumbnail;

  @NonNull
  public final ConstraintLayout thumbnailLayout;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ElleleTextView titleText;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView subscriberCount;

  @NonNull
  public final ElleleTextView descriptionText;

  /**
   * Stored by the subclass's setItem and returned as-is by getItem.
   */
  @Bindable
  protected SearchChannelModel mItem;

  /**
   * The parameter order differs from the field declaration order; each parameter is assigned to
   * the field of the same name, so callers must follow this signature.
   */
  protected SearchChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SubscribeButton subscribeButton, ConstraintLayout infoLayout,
      ConstraintLayout thumbnailLayout, EndBadgeView endBadge, ImageView avatarImage, Space marginNegative,
      AudiSimpleDraweeView thumbnail, ImageView playIcon, ImageView moreIcon,
      ElleleTextView titleText, TextView channelName, TextView subscriberCount,
      ElleleTextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subscribeButton = subscribeButton;
    this.infoLayout = infoLayout;
    this.thumbnailLayout = thumbnailLayout;
    this.endBadge = endBadge;
    this.avatarImage = avatarImage;
    this.marginNegative = marginNegative;
    this.thumbnail = thumbnail;
    this.playIcon = playIcon;
    this.moreIcon = moreIcon;
    this.titleText = titleText;
    this.channelName = channelName;
    this.subscriberCount = subscriberCount;
    this.descriptionText = descriptionText;
  }

  public abstract void setItem(@Nullable SearchChannelModel item);

  @Nullable
  public SearchChannelModel getItem() {
    return mItem;
  }

  @NonNull
  public static SearchChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() supplies the component, which may be null when no
    // default has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.search_channel_list_item and returns its binding, cast to
    // SearchChannelItemBinding through the type argument.
    return ViewDataBinding.<SearchChannelItemBinding>inflateInternal(inflater, R.layout.search_channel_list_item, root, attachToRoot, component);
  }
}
