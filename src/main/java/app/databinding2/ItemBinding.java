package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.synebex.SyncScriptViewModel;

/**
 * Holds an icon and a label for one item; the nullable SyncScriptViewModel variable is set through
 * setData.
 */
public abstract class ItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvLabel;

  @Bindable
  protected SyncScriptViewModel mData;

  /**
   * _localFieldCount is passed unchanged to the base class.
   */
  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvLabel = tvLabel;
  }

  public abstract void setData(@Nullable SyncScriptViewModel data);
}
