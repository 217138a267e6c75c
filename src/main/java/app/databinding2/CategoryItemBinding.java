/*
 * Gives typed access to a title text view and a subtitle text view and holds one bindable
 * PlaybackViewModel item for the layout's expressions; subclasses implement setItem, while getItem
 * returns whatever was last stored in item, or null if nothing was set.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import player.viewmodel.PlaybackViewModel;

public abstract class CategoryItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected PlaybackViewModel item;

  protected CategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitleText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public abstract void setItem(@Nullable PlaybackViewModel item);

  @androidx.annotation.Nullable
  public PlaybackViewModel getItem() {
    return item;
  }
}
