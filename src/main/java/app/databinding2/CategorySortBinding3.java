/*
 * Abstract binding for the view_category_sort layout: a barrier, an icon and a label, plus two
 * bindable LiveData slots, one for a title string and one for a SortOrder. Callers get an instance
 * from inflate, and the concrete subclass implements the two setters that fill the slots.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.home.sort.SortOrder;
import com.naver.naveraudio.R;

public abstract class CategorySortBinding3 extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelText;

  /**
   * Holds the LiveData object itself rather than a snapshot of its value, so later changes to that
   * value can reach the bound views.
   */
  @Bindable
  protected MutableLiveData<String> titleData;

  @Bindable
  protected MutableLiveData<SortOrder> categoryData;

  protected CategorySortBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ImageView iconView, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.iconView = iconView;
    this.labelText = labelText;
  }

  public abstract void setTitle(@Nullable MutableLiveData<String> titleData);

  public abstract void setCategory(@Nullable MutableLiveData<SortOrder> categoryData);

  /**
   * Uses DataBindingUtil's default component and passes the inflater, root and attach flag through
   * unchanged.
   */
  @NonNull
  public static CategorySortBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CategorySortBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal returns the binding registered for view_category_sort; the cast to
    // CategorySortBinding3 holds only if that layout maps to this type.
    return ViewDataBinding.<CategorySortBinding3>inflateInternal(inflater, R.layout.view_category_sort, root, attachToRoot, bindingComponent);
  }
}
