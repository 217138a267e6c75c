/*
 * Abstract data binding for the item_end_tag layout, carrying a CategoryAdapter view model and a
 * Category as bindable state. inflate uses DataBindingUtil's default component and
 * ViewDataBinding.inflateInternal to build the concrete binding for that layout. The setters are
 * abstract and left to subclasses, while the getters return the protected fields.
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
import com.naver.naveraudio.ui.ends.Category;
import channelinfo.CategoryAdapter;

public abstract class EndTagBinding extends ViewDataBinding {

  @Bindable
  protected CategoryAdapter viewModel;

  @Bindable
  protected Category category;

  protected EndTagBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable CategoryAdapter viewModel);

  public abstract void setCategory(@Nullable Category category);

  @NonNull
  public static EndTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the deprecated overload with the default component, so callers do not have to
    // pass one themselves.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EndTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<EndTagBinding>inflateInternal(inflater, R.layout.item_end_tag, root,
        attachToRoot, component);
  }

  @androidx.annotation.Nullable
  public CategoryAdapter getViewModel() {
    return viewModel;
  }

  @androidx.annotation.Nullable
  public Category getCategory() {
    return category;
  }
}
