/*
 * Abstract binding for the item_search_history layout, with an icon and a label and no bindable
 * variables. All three inflate overloads end in inflateInternal with that layout.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

public abstract class SearchHistoryItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelText;

  protected SearchHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.labelText = labelText;
  }

  /**
   * Chains to the deprecated two-argument form with the default component, so the view is inflated
   * with no parent and is not attached.
   */
  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Calls inflateInternal directly with the default component instead of chaining, and passes the
   * parent and attach flag unchanged.
   */
  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<SearchHistoryItemBinding>inflateInternal(inflater, R.layout.item_search_history, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent, the layout params declared on the XML root are not applied to the
    // inflated view.
    return ViewDataBinding.<SearchHistoryItemBinding>inflateInternal(inflater, R.layout.item_search_history, null, false, bindingComponent);
  }
}
