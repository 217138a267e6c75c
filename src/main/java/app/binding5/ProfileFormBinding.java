/*
 * Abstract binding for the profile form layout. It holds one final reference per view in that
 * layout and a bindable FormViewModel slot. Instances come from the static inflate methods, which
 * hand Layouts.profile_form to ViewDataBinding.inflateInternal. The concrete
 * ProfileFormBindingImpl supplies the views to the constructor and implements setViewModel.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.Layouts;
import viewmodel.FormViewModel;

public abstract class ProfileFormBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final TextView counterLabel;

  @NonNull
  public final View separator;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final TextView nameError;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final CheckBox optInCheckBox;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView footerLabel;

  @Bindable
  protected FormViewModel viewModel;

  /**
   * Views are assigned strictly by parameter position, so a subclass must pass them in exactly
   * this order. _localFieldCount is how many observable slots the base class tracks;
   * ProfileFormBindingImpl passes 3.
   */
  protected ProfileFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, TextView titleLabel, TextView subtitleLabel, TextView hintLabel,
      TextView counterLabel, View separator, EditText nameInput, TextView nameError,
      View dividerBottom, EditText emailInput, TextView emailError, TextView emailLabel,
      CheckBox optInCheckBox, ConstraintLayout container, TextView footerLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.hintLabel = hintLabel;
    this.counterLabel = counterLabel;
    this.separator = separator;
    this.nameInput = nameInput;
    this.nameError = nameError;
    this.dividerBottom = dividerBottom;
    this.emailInput = emailInput;
    this.emailError = emailError;
    this.emailLabel = emailLabel;
    this.optInCheckBox = optInCheckBox;
    this.container = container;
    this.footerLabel = footerLabel;
  }

  public abstract void setViewModel(@Nullable FormViewModel viewModel);

  @NonNull
  public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the process-wide default component, which is null when none has been set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The typed call casts whatever binding is created for Layouts.profile_form to
    // ProfileFormBinding.
    return ViewDataBinding.<ProfileFormBinding>inflateInternal(inflater, Layouts.profile_form, parent, attachToParent, component);
  }
}
