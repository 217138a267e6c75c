/*
 * Declares the search result screen: a container frame, a guideline, a RecyclerView, a divider, a
 * sliding tab strip and a stub for an empty state. It also has two bindable slots filled by a
 * generated subclass. inflate builds it from fragment_search_result with no parent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip;

import app.search2.SearchResultViewModel;
import search.SearchResultAdapter;

public abstract class SearchResultBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Guideline guideSearchContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View divider;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  /**
   * Wrapped as a ViewStubProxy so the empty-state view exists only after the stub is inflated.
   */
  @NonNull
  public final ViewStubProxy emptyStub;

  @Bindable
  protected SearchResultViewModel mTabItem;

  /**
   * Typed as SearchResultAdapter and returned unchanged by getTabViewModel. It is null until a
   * subclass assigns it.
   */
  @Bindable
  protected SearchResultAdapter tabViewModel;

  protected SearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, Guideline guideSearchContainer, RecyclerView list, View divider,
      PagerSlidingTabStrip tabStrip, ViewStubProxy emptyStub) {
    // The base constructor takes the root and the local field count. The six view arguments are
    // kept as final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.guideSearchContainer = guideSearchContainer;
    this.list = list;
    this.divider = divider;
    this.tabStrip = tabStrip;
    this.emptyStub = emptyStub;
  }

  /**
   * mTabItem takes the SearchResultViewModel and tabViewModel the SearchResultAdapter; setter and
   * field types match as declared.
   */
  public abstract void setTabItem(@Nullable SearchResultViewModel mTabItem);

  public abstract void setTabViewModel(@Nullable SearchResultAdapter tabViewModel);

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attachment, the caller adds the returned root itself. The cast
    // assumes fragment_search_result generates this binding class.
    return (SearchResultBinding)ViewDataBinding.<SearchResultBinding>inflateInternal(inflater, R.layout.fragment_search_result, null, false, component);
  }

  @androidx.annotation.Nullable
  public SearchResultAdapter getTabViewModel() {
    return tabViewModel;
  }
}
