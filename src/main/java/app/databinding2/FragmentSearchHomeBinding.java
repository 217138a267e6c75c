/*
 * Holds fifteen views of the search home screen as final fields, plus two bindable values: a
 * SearchHomeViewModel kept as searchState and a CategoryAdapter kept as categoryModel. Subclasses
 * implement both setters. The static inflate methods build the binding from fragment_search_home
 * through the data binding library with no parent, so the caller must add the root view to a
 * container itself.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.search.CategoryTabSortView;
import com.naver.naveraudio.ui.search.SearchHomeViewModel;
import app.search.CategoryAdapter;

public abstract class FragmentSearchHomeBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CategoryTabSortView categorySort;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView ivInputBg;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView micButton;

  @NonNull
  public final ImageView ivVoiceCommand;

  @NonNull
  public final ConstraintLayout searchBar;

  /**
   * This is a ViewStubProxy rather than a view, so the error layout's binding and root stay null
   * until the stub is inflated.
   */
  @NonNull
  public final ViewStubProxy errorStub;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView recentLabel;

  @NonNull
  public final TextView tvSearchCancel;

  @NonNull
  public final TextView tvTitleCategoryHeader;

  @Bindable
  protected SearchHomeViewModel searchState;

  @Bindable
  protected CategoryAdapter categoryModel;

  /**
   * The view arguments follow the field order, and each is stored in its same-named field.
   * _localFieldCount goes to the superclass.
   */
  protected FragmentSearchHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CategoryTabSortView categorySort, RecyclerView resultList,
      FrameLayout fragmentContainer, EditText searchInput, ImageView ivInputBg,
      ImageView backButton, ImageView micButton, ImageView ivVoiceCommand,
      ConstraintLayout searchBar, ViewStubProxy errorStub, ImageView closeIcon,
      TextView recentLabel, TextView tvSearchCancel, TextView tvTitleCategoryHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.categorySort = categorySort;
    this.resultList = resultList;
    this.fragmentContainer = fragmentContainer;
    this.searchInput = searchInput;
    this.ivInputBg = ivInputBg;
    this.backButton = backButton;
    this.micButton = micButton;
    this.ivVoiceCommand = ivVoiceCommand;
    this.searchBar = searchBar;
    this.errorStub = errorStub;
    this.closeIcon = closeIcon;
    this.recentLabel = recentLabel;
    this.tvSearchCancel = tvSearchCancel;
    this.tvTitleCategoryHeader = tvTitleCategoryHeader;
  }

  /**
   * null is accepted and stored as the bindable searchState.
   */
  public abstract void setSearchState(@Nullable SearchHomeViewModel searchState);

  /**
   * null is accepted and stored as the bindable categoryModel.
   */
  public abstract void setCategoryModel(@Nullable CategoryAdapter categoryModel);

  @NonNull
  public static FragmentSearchHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component registered through DataBindingUtil, which is null if none
    // was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and a false attach flag, no parent layout parameters are applied at
    // inflation.
    return ViewDataBinding.<FragmentSearchHomeBinding>inflateInternal(inflater, R.layout.fragment_search_home, null, false, component);
  }
}
