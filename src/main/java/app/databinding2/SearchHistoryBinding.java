/*
 * Binds the layout fragment_search_history, exposing two text views, the history list and a view
 * stub, and holding one bindable SearchHistoryViewModel that subclasses set and getViewModel
 * returns as stored. The one-argument inflate passes the default binding component to the
 * two-argument form, which inflates with no parent and without attaching, so the caller has to add
 * getRoot() to its own container.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;

import search.history.SearchHistoryViewModel;

public abstract class SearchHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView clearButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ViewStubProxy stubProxy;

  @Bindable
  protected SearchHistoryViewModel viewModel;

  protected SearchHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clearButton, RecyclerView historyList, ViewStubProxy stubProxy,
      TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.historyList = historyList;
    this.stubProxy = stubProxy;
    this.emptyText = emptyText;
  }

  public abstract void setViewModel(@Nullable SearchHistoryViewModel viewModel);

  @NonNull
  public static SearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout parameters declared on the root in the layout file are not
    // applied until the view is added to a container.
    return ViewDataBinding.<SearchHistoryBinding>inflateInternal(inflater, R.layout.fragment_search_history, null, false, component);
  }

  @androidx.annotation.Nullable
  public SearchHistoryViewModel getViewModel() {
    return viewModel;
  }
}
