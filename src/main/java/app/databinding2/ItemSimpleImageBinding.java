/*
 * Abstract binding with two ImageViews and a ConstraintLayout, driven by a HomeViewModel that the
 * subclass receives through setItemState.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import home.HomeViewModel;

public abstract class ItemSimpleImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ConstraintLayout container;

  /**
   * No getter is declared, so the stored HomeViewModel can only be reached from the subclass or
   * from this package.
   */
  @Bindable
  protected HomeViewModel itemState;

  protected ItemSimpleImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.container = container;
  }

  public abstract void setItemState(@Nullable HomeViewModel itemState);
}
