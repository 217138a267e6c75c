/*
 * Holds five views of a content header as final fields, fixed at construction, and declares two
 * bindable values: a LiveSettingViewModel and a LiveSharedViewModel. Concrete subclasses store and
 * bind these through setModel and setItem.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import live.viewmodel.LiveSettingViewModel;
import live.viewmodel.LiveSharedViewModel;

public abstract class ContentHeaderBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView headerText;

  /**
   * mModel and mItem are protected, so subclasses can write them in the setters and read them when
   * binding.
   */
  @Bindable
  protected LiveSettingViewModel mModel;

  @Bindable
  protected LiveSharedViewModel mItem;

  /**
   * Each view argument is stored in its same-named field, and _localFieldCount is passed straight
   * to the superclass.
   */
  protected ContentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ConstraintLayout contentLayout, ImageView headerIcon,
      ConstraintLayout footerLayout, TextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.contentLayout = contentLayout;
    this.headerIcon = headerIcon;
    this.footerLayout = footerLayout;
    this.headerText = headerText;
  }

  public abstract void setModel(@Nullable LiveSettingViewModel model);

  public abstract void setItem(@Nullable LiveSharedViewModel item);
}
