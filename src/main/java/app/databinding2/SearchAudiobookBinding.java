/*
 * Abstract data-binding holder for the audiobook search fragment: a RecyclerView, a ViewStubProxy
 * around a stub that may be inflated later, and a bindable AudiobookSearchViewModel. The static
 * factories inflate the layout with either the default binding component or one passed in.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import app.audiobook.search.AudiobookSearchViewModel;
import com.naver.naveraudio.R;

public abstract class SearchAudiobookBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewStubProxy stubView;

  /**
   * Stays null until a subclass stores a model through setSearchViewModel.
   */
  @Bindable
  protected AudiobookSearchViewModel searchViewModel;

  protected SearchAudiobookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ViewStubProxy stubView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.stubView = stubView;
  }

  public abstract void setSearchViewModel(@Nullable AudiobookSearchViewModel searchViewModel);

  @NonNull
  public static SearchAudiobookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchAudiobookBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the root is returned detached for the caller
    // to place.
    return inflateInternal(inflater, R.layout.fragment_search_audiobook, null, false, component);
  }
}
