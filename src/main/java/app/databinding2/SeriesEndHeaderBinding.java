/*
 * Holds the single title text of the item_series_end_header layout. It declares no bindable
 * variables, so callers set the text directly on titleText. Both inflate methods end in
 * inflateInternal with that layout id; the shorter one supplies DataBindingUtil's default
 * component.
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

public abstract class SeriesEndHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  protected SeriesEndHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  @NonNull
  public static SeriesEndHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeriesEndHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, attaching is left to the caller, and root only supplies layout
    // params.
    return ViewDataBinding.<SeriesEndHeaderBinding>inflateInternal(inflater, R.layout.item_series_end_header, root, attachToRoot, component);
  }
}
