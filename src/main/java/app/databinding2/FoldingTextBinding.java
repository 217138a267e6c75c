/*
 * Abstract binding base for a layout with a recycler list, a folding text view, a title and a
 * divider, tied to a ChannelInfoTabViewModel kept in model.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.legacy.customview.FoldingTextView;

import channelinfo.ChannelInfoTabViewModel;

public abstract class FoldingTextBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FoldingTextView foldingText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @Bindable
  protected ChannelInfoTabViewModel model;

  protected FoldingTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, FoldingTextView foldingText, TextView titleText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.foldingText = foldingText;
    this.titleText = titleText;
    this.divider = divider;
  }

  /**
   * Declared abstract, so the concrete binding decides how the model reaches the views.
   */
  public abstract void setModel(@Nullable ChannelInfoTabViewModel model);

  @androidx.annotation.Nullable
  public ChannelInfoTabViewModel getModel() {
    return model;
  }
}
