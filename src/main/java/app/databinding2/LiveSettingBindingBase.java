/*
 * Declares the views and variables of the live settings screen's binding. The protected
 * constructor receives every view already found and keeps each in a final public field. viewModel
 * and eventHandler hold a LiveSettingViewModel and a LiveSharedViewModel, set through abstract
 * setters that a subclass provides. Only viewModel has a getter.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.EditText;
import androidx.constraintlayout.widget.Group;
import android.widget.ImageView;
import live.viewmodel.LiveSettingViewModel;
import live.viewmodel.LiveSharedViewModel;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;
import android.view.View;

/**
 * Abstract because the setters and the binding pass belong to a subclass; callers can hold this
 * type to reach the views and variables.
 */
public abstract class LiveSettingBindingBase extends ViewDataBinding {
  @NonNull
  public final View divider2;

  @NonNull
  public final Group updateGroup;

  @NonNull
  public final EditText castEdit;

  @NonNull
  public final EditText noticeEdit;

  @NonNull
  public final EditText descriptionEdit;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final TextView labelBackgroundImage;

  @NonNull
  public final TextView labelLiveAttention;

  @NonNull
  public final TextView labelLiveDate;

  @NonNull
  public final TextView labelLiveDescription;

  @NonNull
  public final TextView labelLiveHost;

  @NonNull
  public final TextView labelLiveNotice;

  @NonNull
  public final TextView labelLiveTitle;

  @NonNull
  public final RecyclerView bgRecyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Switch notificationSwitch;

  @NonNull
  public final TextView noticeCountText;

  @NonNull
  public final TextView descriptionCountText;

  @NonNull
  public final TextView castCountText;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tvSendNotification;

  @NonNull
  public final TextView titleCountText;

  @Bindable
  protected LiveSettingViewModel viewModel;

  /**
   * Holds the shared live view model; with no getter, code outside the package can only set it.
   */
  @Bindable
  protected LiveSharedViewModel eventHandler;

  /**
   * Views arrive by position, so a caller must pass them in this exact order; many neighbours
   * share a type, such as the four EditText arguments, so a swap compiles and silently wires the
   * wrong view.
   */
  protected LiveSettingBindingBase(Object _bindingComponent, View _root, int _localFieldCount, View divider2, Group updateGroup, EditText castEdit, EditText noticeEdit, EditText descriptionEdit, EditText titleEdit, ImageView flagImage, TextView labelBackgroundImage, TextView labelLiveAttention, TextView labelLiveDate, TextView labelLiveDescription, TextView labelLiveHost, TextView labelLiveNotice, TextView labelLiveTitle, RecyclerView bgRecyclerView, NestedScrollView scrollView, Switch notificationSwitch, TextView noticeCountText, TextView descriptionCountText, TextView castCountText, TextView doneButton, TextView timeText, TextView tvSendNotification, TextView titleCountText) {
    // The local field count goes to ViewDataBinding unchanged and sets how many observable slots
    // can be registered.
    super(_bindingComponent, _root, _localFieldCount);
    this.divider2 = divider2;
    this.updateGroup = updateGroup;
    this.castEdit = castEdit;
    this.noticeEdit = noticeEdit;
    this.descriptionEdit = descriptionEdit;
    this.titleEdit = titleEdit;
    this.flagImage = flagImage;
    this.labelBackgroundImage = labelBackgroundImage;
    this.labelLiveAttention = labelLiveAttention;
    this.labelLiveDate = labelLiveDate;
    this.labelLiveDescription = labelLiveDescription;
    this.labelLiveHost = labelLiveHost;
    this.labelLiveNotice = labelLiveNotice;
    this.labelLiveTitle = labelLiveTitle;
    this.bgRecyclerView = bgRecyclerView;
    this.scrollView = scrollView;
    this.notificationSwitch = notificationSwitch;
    this.noticeCountText = noticeCountText;
    this.descriptionCountText = descriptionCountText;
    this.castCountText = castCountText;
    this.doneButton = doneButton;
    this.timeText = timeText;
    this.tvSendNotification = tvSendNotification;
    this.titleCountText = titleCountText;
  }

  /**
   * A subclass implements this; getViewModel returns whatever is in the viewModel field.
   */
  public abstract void setViewModel(@Nullable LiveSettingViewModel viewModel);

  public abstract void setEventHandler(@Nullable LiveSharedViewModel eventHandler);

  @androidx.annotation.Nullable
  public LiveSettingViewModel getViewModel() {
    return viewModel;
  }
}
