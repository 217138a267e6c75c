/*
 * Declares an icon, a title text and a RecyclerView, plus a bindable AudiobookInfoTabViewModel
 * item. Setting the item and binding it are left to a subclass.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import audiobook.info.AudiobookInfoTabViewModel;

public abstract class RecyclerListBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView titleText;

  /**
   * Written by the subclass's setItem; no getter is declared here.
   */
  @Bindable
  protected AudiobookInfoTabViewModel mItem;

  /**
   * Stores the three views as given; the local field count goes unchanged to ViewDataBinding.
   */
  protected RecyclerListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, RecyclerView list, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.list = list;
    this.titleText = titleText;
  }

  public abstract void setItem(@Nullable AudiobookInfoTabViewModel item);
}
