/*
 * Abstract data binding for an episode status row on the audiobook end screen. It holds icon and
 * status images, a root ConstraintLayout, title and subtitle texts and a bindable end-screen view
 * model. No inflate factory is declared, so instances come only from subclass construction;
 * setStatus is abstract and getStatus returns the field.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.audiobook.end.AudiobookEndViewModel;

@SuppressWarnings("unchecked")
public abstract class EpisodeStatusBinding extends ViewDataBinding {
  /**
   * Null until a status model is stored; getStatus reads it directly.
   */
  @Bindable
  protected AudiobookEndViewModel status;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  protected EpisodeStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, ImageView statusImage, ConstraintLayout rootLayout, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.statusImage = statusImage;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setStatus(@Nullable AudiobookEndViewModel status);

  @androidx.annotation.Nullable
  public AudiobookEndViewModel getStatus() {
    return status;
  }
}
