/*
 * Abstract base for a data binding whose layout holds an image and a title; it exposes both views
 * and a bindable SyncScriptViewModel that subclasses set through setModel.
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

public abstract class BaseItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @Bindable
  protected SyncScriptViewModel model;

  protected BaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.title = title;
  }

  public abstract void setModel(@Nullable SyncScriptViewModel model);

  @androidx.annotation.Nullable
  public SyncScriptViewModel getModel() {
    return model;
  }
}
