/*
 * Abstract data-binding base for a layout holding a title TextView and an ImageView, plus a
 * bindable subtitle string. Generated subclasses implement setSubtitle to store the value in the
 * protected field, which getSubtitle returns.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {

  @NonNull
  public final TextView titleView;
  @NonNull
  public final ImageView thumbnail;

  @Bindable
  protected String subtitle;

  /**
   * _localFieldCount is passed straight to ViewDataBinding and sets how many observable slots a
   * subclass can register.
   */
  protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.thumbnail = thumbnail;
  }

  public abstract void setSubtitle(@Nullable String subtitle);

  @androidx.annotation.Nullable
  public String getSubtitle() {
    return subtitle;
  }
}
