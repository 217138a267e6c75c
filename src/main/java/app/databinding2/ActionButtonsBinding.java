/*
 * Holds typed references to three buttons and three divider views inside a data-bound layout, plus
 * a bindable view model slot. The constructor passes the root and binding component to
 * ViewDataBinding and stores each view, while setViewModel is left to a concrete subclass.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import script.font.SyncScriptFontViewModel;

abstract public class ActionButtonsBinding extends ViewDataBinding {
  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View viewDivider01;

  @NonNull
  public final View viewDividerConfirm;

  @Bindable
  protected SyncScriptFontViewModel viewModel;

  protected ActionButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, Button thirdButton, View firstDivider,
      View viewDivider01, View viewDividerConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.firstDivider = firstDivider;
    this.viewDivider01 = viewDivider01;
    this.viewDividerConfirm = viewDividerConfirm;
  }

  /**
   * Implemented by a subclass, which decides how a new or null model is stored and which views it
   * refreshes.
   */
  public abstract void setViewModel(@Nullable SyncScriptFontViewModel viewModel);
}
