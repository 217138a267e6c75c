/*
 * Holds two divider views and a title TextView from the search autocomplete header item layout and
 * declares no data variables, so there is no item to bind. Instances come from inflate, which
 * passes the given parent and attach flag on to the data binding inflater.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

public abstract class SearchAutoCompleteHeaderBinding extends ViewDataBinding {
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView titleText;

  protected SearchAutoCompleteHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivider, View topDivider, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.topDivider = topDivider;
    this.titleText = titleText;
  }

  @NonNull
  public static SearchAutoCompleteHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component; a null root returns the view unattached
    // whatever attachToRoot says.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchAutoCompleteHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only if the binding class registered for this layout extends this one.
    return (SearchAutoCompleteHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_search_auto_complete_header, root, attachToRoot, component);
  }
}
