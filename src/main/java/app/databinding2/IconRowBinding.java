package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.drivemode.DriveModeViewModel;

public abstract class IconRowBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @Bindable
  protected DriveModeViewModel mData;

  /**
   * container is the last parameter but the first field. Callers must follow this parameter order,
   * or the ImageView and ConstraintLayout arguments no longer match their types.
   */
  protected IconRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
  }

  /**
   * Accepts null; what a null model shows is left to the subclass.
   */
  public abstract void setData(@Nullable DriveModeViewModel data);
}
