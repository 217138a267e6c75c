/*
 * Declares the data-binding contract for a container layout that holds a FrameLayout and a
 * LinearLayout and is bound to one MainTabViewModel variable. A concrete subclass implements
 * setItem. getItem returns the protected field that setItem fills, which is null until then.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.history.MainTabViewModel;

public abstract class ItemContainerBinding2 extends ViewDataBinding {
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final LinearLayout container;

  /**
   * Null until setItem is called on the concrete binding; getItem returns it as is.
   */
  @Bindable
  protected MainTabViewModel item;

  protected ItemContainerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frame, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.container = container;
  }

  public abstract void setItem(@Nullable MainTabViewModel item);

  @androidx.annotation.Nullable
  public MainTabViewModel getItem() {
    return item;
  }
}
