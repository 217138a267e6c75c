/*
 * Abstract binding for the search bar layout, exposing its input and hint views and a bindable
 * FormViewModel slot that SearchBarBindingImpl fills. The static inflate methods pass
 * Layouts.search_bar to ViewDataBinding.inflateInternal; the three-argument form uses the default
 * component.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.Layouts;
import viewmodel.FormViewModel;

public abstract class SearchBarBinding extends ViewDataBinding {
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView searchHint;

  @Bindable
  protected FormViewModel viewModel;

  /**
   * Views are assigned by position, so a subclass must pass the input before the hint.
   * SearchBarBindingImpl passes 1 as _localFieldCount.
   */
  protected SearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText searchInput, TextView searchHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.searchHint = searchHint;
  }

  public abstract void setViewModel(@Nullable FormViewModel viewModel);

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<SearchBarBinding>inflateInternal(inflater, Layouts.search_bar, parent, attachToParent, component);
  }
}
