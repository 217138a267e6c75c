/*
 * Abstract data binding for a layout with one RecyclerView and a bindable
 * ChannelSeriesTabViewModel item. The view reference is fixed at construction. The item changes
 * only through the abstract setItem, and getItem returns null until one is set.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.series.ChannelSeriesTabViewModel;

public abstract class RecyclerListBinding3 extends ViewDataBinding {

  @NonNull public final RecyclerView recyclerView;
  @Bindable protected ChannelSeriesTabViewModel item;

  protected RecyclerListBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setItem(@Nullable ChannelSeriesTabViewModel item);

  @androidx.annotation.Nullable
  public ChannelSeriesTabViewModel getItem() {
    return item;
  }
}
