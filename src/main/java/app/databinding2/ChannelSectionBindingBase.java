/*
 * Holds a section's divider, header, list and three header texts (item count, see-all and title).
 * It has no bindable variable, so unlike the other bases it has no setter or getter, and code
 * works with the views through the fields directly.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;

public abstract class ChannelSectionBindingBase extends ViewDataBinding {
  @NonNull
  public final View dividerThick;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvItemCount;

  @NonNull
  public final TextView tvSeeAll;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views are matched by position. tvItemCount, tvSeeAll and tvTitle share a type, so swapping
   * their arguments still compiles.
   */
  protected ChannelSectionBindingBase(Object _bindingComponent, View _root, int _localFieldCount, View dividerThick, LinearLayout header, RecyclerView recyclerView, TextView tvItemCount, TextView tvSeeAll, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerThick = dividerThick;
    this.header = header;
    this.recyclerView = recyclerView;
    this.tvItemCount = tvItemCount;
    this.tvSeeAll = tvSeeAll;
    this.tvTitle = tvTitle;
  }
}
