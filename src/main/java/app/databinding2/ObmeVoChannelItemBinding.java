/*
 * Abstract binding for the item_curation_end_channel layout: eight views and two bindable values,
 * an ObmeVoAdapter in mListItem and an ObmeVoChannelVO in mChannel. Callers create it with inflate
 * and set the values through the subclass's setters. The getters return what the fields currently
 * hold.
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
import com.naver.naveraudio.legacy.vo.ObmeVoChannelVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import curation.ObmeVoAdapter;

public abstract class ObmeVoChannelItemBinding extends ViewDataBinding {
  /**
   * Set from its own constructor argument, separate from the _root given to ViewDataBinding.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final AudiSimpleDraweeView profileImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView descriptionText;

  /**
   * Holds an ObmeVoAdapter, not a list entry; getListItem returns that adapter.
   */
  @Bindable
  protected ObmeVoAdapter mListItem;

  @Bindable
  protected ObmeVoChannelVO mChannel;

  protected ObmeVoChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View rootView, ImageView thumbnailImage, AudiSimpleDraweeView profileImage,
      TextView titleText, TextView subtitleText, TextView countText, ImageView badgeImage,
      TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.profileImage = profileImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.badgeImage = badgeImage;
    this.descriptionText = descriptionText;
  }

  public abstract void setListItem(@Nullable ObmeVoAdapter mListItem);

  public abstract void setChannel(@Nullable ObmeVoChannelVO mChannel);

  /**
   * Delegates with DataBindingUtil's default component; the inflater, root and attach flag are
   * passed through unchanged.
   */
  @NonNull
  public static ObmeVoChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal returns the binding registered for item_curation_end_channel, cast to this
   * type.
   */
  @Deprecated
  @NonNull
  public static ObmeVoChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ObmeVoChannelItemBinding>inflateInternal(inflater, R.layout.item_curation_end_channel, root, attachToRoot, bindingComponent);
  }

  /**
   * Returns the field directly; null until a value has been stored.
   */
  @androidx.annotation.Nullable
  public ObmeVoAdapter getListItem() {
    return mListItem;
  }

  /**
   * Same as getListItem, but for the channel slot.
   */
  @androidx.annotation.Nullable
  public ObmeVoChannelVO getChannel() {
    return mChannel;
  }
}
