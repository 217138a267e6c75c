package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListScreenBinding2 extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final TextView bottomButton;

  /**
   * Arguments come in a different order from the fields: bottomButton first, then bottomLine,
   * list, topLine, topTitle. Callers must match this order.
   */
  protected ListScreenBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bottomButton, View bottomLine, RecyclerView list, View topLine,
      TextView topTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomButton = bottomButton;
    this.bottomLine = bottomLine;
    this.list = list;
    this.topLine = topLine;
    this.topTitle = topTitle;
  }
}
