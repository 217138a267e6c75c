/*
 * Abstract data-binding holder for the auto-complete fragment layout that exposes its
 * RecyclerView. The static factories inflate that layout through the library's inflateInternal,
 * using either the default binding component or one passed in.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;

public abstract class AutoCompleteBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected AutoCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static AutoCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AutoCompleteBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the root comes back detached and the caller
    // must add it to a view hierarchy.
    return inflateInternal(inflater, R.layout.fragment_auto_complete, null, false, component);
  }
}
