/*
 * Abstract binding that only stores two ImageViews and a TextView. It has no bindable variables
 * and no inflate method, so a concrete subclass builds it.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ThumbnailTextBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClosePopup;

  @NonNull
  public final ImageView ivPopupBg;

  @NonNull
  public final TextView labelText;

  /**
   * Arguments are stored in declaration order; the root goes only to ViewDataBinding.
   */
  protected ThumbnailTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClosePopup, ImageView ivPopupBg, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClosePopup = ivClosePopup;
    this.ivPopupBg = ivPopupBg;
    this.labelText = labelText;
  }
}
