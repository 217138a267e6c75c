/*
 * Abstract binding base for a tooltip item. It holds the tooltip arrow image, the tooltip text and
 * a bindable SyncScriptViewModel that subclasses store through setData.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.synebex.SyncScriptViewModel;

public abstract class ItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageControllerTooltipArrow;

  @NonNull
  public final TextView textControllerTooltip;

  @Bindable
  protected SyncScriptViewModel mData;

  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageControllerTooltipArrow, TextView textControllerTooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageControllerTooltipArrow = imageControllerTooltipArrow;
    this.textControllerTooltip = textControllerTooltip;
  }

  public abstract void setData(@Nullable SyncScriptViewModel data);
}
