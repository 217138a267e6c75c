/*
 * Abstract data-binding base that holds the clip list screen's view references and its
 * ChannelRankingViewModel variable, and leaves the setter to a concrete subclass.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import channel.ranking.ChannelRankingViewModel;

/**
 * Base for the clip list screen. Subclasses bind viewModel to the two lists and the empty view.
 */
public abstract class ClipListScreenBinding extends ViewDataBinding {

  /**
   * Stays null until a subclass's setViewModel stores a value; getViewModel returns the field as
   * it is.
   */
  @Bindable
  protected ChannelRankingViewModel viewModel;

  @NonNull
  public final RecyclerView topList;

  /**
   * Held as a proxy rather than a view, because the stub's layout is inflated lazily and may not
   * exist yet.
   */
  @NonNull
  public final ViewStubProxy emptyViewStub;

  @NonNull
  public final RecyclerView bottomList;

  /**
   * _localFieldCount is the number of observable slots the subclass will register, and it is
   * passed straight to ViewDataBinding.
   */
  protected ClipListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView topList, ViewStubProxy emptyViewStub, RecyclerView bottomList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topList = topList;
    this.emptyViewStub = emptyViewStub;
    this.bottomList = bottomList;
  }

  public abstract void setViewModel(@Nullable ChannelRankingViewModel viewModel);

  @androidx.annotation.Nullable
  public ChannelRankingViewModel getViewModel() {
    return viewModel;
  }
}
