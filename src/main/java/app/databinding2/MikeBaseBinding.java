/*
 * Declares a binding holding the mute layout view and a LiveBroadcastViewModel field, mViewModel,
 * set through the abstract setMicAction that a subclass implements.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import live.viewmodel.LiveBroadcastViewModel;

public abstract class MikeBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout muteLayout;

  @Bindable
  protected LiveBroadcastViewModel mViewModel;

  protected MikeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout muteLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.muteLayout = muteLayout;
  }

  /**
   * Takes the broadcast view model; with no getter, mViewModel is reachable only from subclasses
   * and the package.
   */
  public abstract void setMicAction(@Nullable LiveBroadcastViewModel ViewModel);
}
