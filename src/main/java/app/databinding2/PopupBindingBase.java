/*
 * Abstract data-binding base for a popup layout: its constructor keeps the title, description,
 * action button, background image and root views as final fields. The AudiobookEndViewModel that
 * the layout binds sits in viewModel, which the subclass fills through setRentalEventViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.audiobook.end.AudiobookEndViewModel;

public abstract class PopupBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView descriptionText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final android.widget.ImageView actionButton;

  @NonNull
  public final com.naver.naveraudio.ui.view.AudiSimpleDraweeView ivPopupBg;

  @NonNull
  public final android.widget.TextView titleText;

  @Bindable
  protected AudiobookEndViewModel viewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields by
   * it. Each view is stored as passed, so callers must hand in the views of the inflated layout.
   */
  protected PopupBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView descriptionText, androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.ImageView actionButton, com.naver.naveraudio.ui.view.AudiSimpleDraweeView ivPopupBg, android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.ivPopupBg = ivPopupBg;
    this.titleText = titleText;
  }

  public abstract void setRentalEventViewModel(@Nullable AudiobookEndViewModel RentalEventViewModel);
}
