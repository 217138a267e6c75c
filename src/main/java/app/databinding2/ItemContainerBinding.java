/*
 * Abstract binding base that exposes a LinearLayout container and a bindable
 * LiveBroadcastViewModel field to subclasses; no setter for the model is declared here.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import live.viewmodel.LiveBroadcastViewModel;

public abstract class ItemContainerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llContainer;

  @Bindable
  protected LiveBroadcastViewModel mData;

  protected ItemContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llContainer = llContainer;
  }
}
