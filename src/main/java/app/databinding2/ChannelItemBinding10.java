/*
 * Holds seven row views handed in by a concrete binding, plus one bindable model slot that is
 * filled through setItem. There is no getter, so the model cannot be read back through this type.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.bookmark.audiobook.MyBookmarkAudioBookParentModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

/**
 * Bookmark row binding that shows a MyBookmarkAudioBookParentModel through mItem. This class
 * declares no inflate method, so instances have to be obtained some other way.
 */
public abstract class ChannelItemBinding10 extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final AudiSimpleDraweeView thumbnailImage;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView dateText;

  /**
   * Protected, so only the subclass and classes in this package can see it; setItem is the public
   * way to set it.
   */
  @Bindable
  protected MyBookmarkAudioBookParentModel mItem;

  /**
   * Parameters match the fields one to one, in the same order. The root view goes only to
   * ViewDataBinding.
   */
  protected ChannelItemBinding10(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, View divider, AudiSimpleDraweeView thumbnailImage,
      ConstraintLayout infoLayout, TextView nameText, TextView subtitleText, TextView dateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.divider = divider;
    this.thumbnailImage = thumbnailImage;
    this.infoLayout = infoLayout;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
  }

  /**
   * Null is allowed, so the subclass's binding code has to treat a row without a model as a valid
   * state.
   */
  public abstract void setItem(@Nullable MyBookmarkAudioBookParentModel mItem);
}
