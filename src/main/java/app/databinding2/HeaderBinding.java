/*
 * Base for the home header binding: it holds the toolbar, the title view and the HomeViewModel
 * state, and leaves setItemState to a subclass that decides how a new state is bound.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import home.HomeViewModel;

/**
 * Binding of the home header's toolbar (layout_home_header): the toolbar and its title.
 */
public abstract class HeaderBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView title;

  /**
   * Protected so a subclass's setItemState can store into it; getItemState reads it back.
   */
  @Bindable
  protected HomeViewModel itemState;

  protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.title = title;
  }

  @Nullable
  public HomeViewModel getItemState() {
    return itemState;
  }

  public abstract void setItemState(@Nullable HomeViewModel itemState);
}
