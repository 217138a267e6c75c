/*
 * Data binding for a filter tab item that declares no view fields, only two bindable variables: a
 * CategoryTabAdapter and a SimpleCategoryInfo. Each is set through an abstract setter and read
 * back through a getter.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

import app.category2.SimpleCategoryInfo;
import app.ui.tab.CategoryTabAdapter;

public abstract class FilterTabBinding extends ViewDataBinding {
  @Bindable
  protected CategoryTabAdapter tabItem;

  @Bindable
  protected SimpleCategoryInfo tabViewModel;

  /**
   * Passes only the base arguments, since the layout exposes no views by ID.
   */
  protected FilterTabBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTabItem(@Nullable CategoryTabAdapter tabItem);

  public abstract void setTabViewModel(@Nullable SimpleCategoryInfo tabViewModel);

  @Nullable
  public CategoryTabAdapter getTabItem() {
    return tabItem;
  }

  @Nullable
  public SimpleCategoryInfo getTabViewModel() {
    return tabViewModel;
  }

  @NonNull
  public static FilterTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FilterTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_filter_tab and attaches it to root only when attachToRoot is true. The cast
    // assumes that layout produces this binding class.
    return (FilterTabBinding)ViewDataBinding.<FilterTabBinding>inflateInternal(inflater, R.layout.item_filter_tab, root, attachToRoot, component);
  }
}
