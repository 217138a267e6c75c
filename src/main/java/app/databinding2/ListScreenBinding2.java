package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListScreenBinding2 extends ViewDataBinding {
  @NonNull
  public final View blueDivider;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View localDivider;

  @NonNull
  public final TextView nodataTextview;

  @NonNull
  public final TextView titleTextview;

  /**
   * Arguments come in a different order from the fields: titleTextview first, then blueDivider,
   * list, localDivider, nodataTextview. Callers must match this order.
   */
  protected ListScreenBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleTextview, View blueDivider, RecyclerView list, View localDivider,
      TextView nodataTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTextview = titleTextview;
    this.blueDivider = blueDivider;
    this.list = list;
    this.localDivider = localDivider;
    this.nodataTextview = nodataTextview;
  }
}
