/*
 * Abstract data binding for a sort-option row in a category tab, exposing its icon, title and
 * count views and a bindable SectionItem. The class declares no abstract setter or getter for that
 * item, so inflate is its only public entry point.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.search.SectionItem;
import com.naver.naveraudio.R;

@SuppressWarnings("unchecked")
public abstract class CategoryTabSortBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  /**
   * Bindable sort item for this row; nothing in this class reads or writes it.
   */
  @Bindable
  protected SectionItem sortModel;

  protected CategoryTabSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView titleText, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.countText = countText;
  }

  @NonNull
  public static CategoryTabSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CategoryTabSortBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates view_category_tab_sort with the given component. With attachToRoot false, root only
    // lends its layout parameters and the row stays detached.
    return (CategoryTabSortBinding)ViewDataBinding.<CategoryTabSortBinding>inflateInternal(inflater, R.layout.view_category_tab_sort, root, attachToRoot, component);
  }
}
