/*
 * Holds typed references to a frame, an inner linear layout and a view stub, along with one
 * bindable PurchasedAudiobookTabViewModel. A subclass implements setModel to apply the model, and
 * getModel returns the stored field, which is null until that field has been set.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewStubProxy;

import app.purchase.PurchasedAudiobookTabViewModel;

public abstract class FrameStubBinding2 extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The stub's inflated view and binding are absent until the stub is inflated, so callers must
   * check for them first.
   */
  @NonNull
  public final ViewStubProxy stub;

  @Bindable
  protected PurchasedAudiobookTabViewModel model;

  protected FrameStubBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, LinearLayout contentLayout, ViewStubProxy stub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.contentLayout = contentLayout;
    this.stub = stub;
  }

  public abstract void setModel(@Nullable PurchasedAudiobookTabViewModel model);

  @androidx.annotation.Nullable
  public PurchasedAudiobookTabViewModel getModel() {
    return model;
  }
}
