/*
 * Holds two RecyclerViews and a ViewStubProxy from one layout, plus a bindable
 * ClipRankingViewModel that can be set only through the abstract setListInfo.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import app.clip.ranking.ClipRankingViewModel;

public abstract class RecyclerStubBinding extends ViewDataBinding {
  @Bindable
  protected ClipRankingViewModel mListInfo;

  @NonNull
  public final RecyclerView firstList;

  /**
   * The proxy's view is null until the stub is inflated, so check isInflated before reaching it.
   */
  @NonNull
  public final ViewStubProxy stubProxy;

  @NonNull
  public final RecyclerView secondList;

  protected RecyclerStubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView firstList, ViewStubProxy stubProxy, RecyclerView secondList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstList = firstList;
    this.stubProxy = stubProxy;
    this.secondList = secondList;
  }

  public abstract void setListInfo(@Nullable ClipRankingViewModel listInfo);
}
