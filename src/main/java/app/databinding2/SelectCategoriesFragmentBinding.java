/*
 * Abstract data-binding base for the category selection screen: the constructor keeps the category
 * list, root layout and three text views as final fields. The @Bindable viewModel field holds the
 * SelectCategoriesViewModel that a subclass stores through setViewModel and getViewModel reads
 * back.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.onboarding.category.SelectCategoriesViewModel;

public abstract class SelectCategoriesFragmentBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView categoryList;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.TextView tvDescription;

  @NonNull
  public final android.widget.TextView tvPrepareYou;

  @Bindable
  protected SelectCategoriesViewModel viewModel;

  /**
   * The views arrive in the order categoryList, layoutRoot, title, tvDescription, tvPrepareYou and
   * are stored as given; _localFieldCount is handed to ViewDataBinding unchanged.
   */
  protected SelectCategoriesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView categoryList, androidx.constraintlayout.widget.ConstraintLayout layoutRoot, android.widget.TextView title, android.widget.TextView tvDescription, android.widget.TextView tvPrepareYou) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryList = categoryList;
    this.layoutRoot = layoutRoot;
    this.title = title;
    this.tvDescription = tvDescription;
    this.tvPrepareYou = tvPrepareYou;
  }

  public abstract void setViewModel(@Nullable SelectCategoriesViewModel ViewModel);

  @androidx.annotation.Nullable
  public SelectCategoriesViewModel getViewModel() {
    return viewModel;
  }
}
