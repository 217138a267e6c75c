/*
 * Abstract data binding for a channel row among bookmarked clips. It holds title, subtitle and
 * duration texts, a cover image, a divider, the content container and a bindable parent model. It
 * declares no inflate factory, so instances come only from a subclass through the protected
 * constructor. setItem is abstract and getItem returns the field.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.bookmark.BookmarkClipParentModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

@SuppressWarnings("unchecked")
public abstract class ChannelItemBinding11 extends ViewDataBinding {
  /**
   * Null until a row model is stored; getItem returns it unchanged.
   */
  @Bindable
  protected BookmarkClipParentModel item;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final AudiSimpleDraweeView coverImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView durationText;

  protected ChannelItemBinding11(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, View divider, AudiSimpleDraweeView coverImage,
      ConstraintLayout contentLayout, TextView subtitleText, TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.divider = divider;
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
  }

  public abstract void setItem(@Nullable BookmarkClipParentModel item);

  @androidx.annotation.Nullable
  public BookmarkClipParentModel getItem() {
    return item;
  }
}
