/*
 * Binds fragment_search_episode to a RecyclerView and a ViewStubProxy, and carries one bindable
 * SearchEpisodeViewModel that is set through an abstract setter. Instances come only from inflate,
 * which always inflates detached from any parent.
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

import com.naver.naveraudio.R;
import app.search.episode.SearchEpisodeViewModel;

public abstract class FragmentSearchEpisodeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView episodeList;

  /**
   * Wraps a ViewStub whose layout exists only after the stub is inflated, so check isInflated()
   * before using the inflated view.
   */
  @NonNull
  public final ViewStubProxy emptyStub;

  /**
   * Has no getter; only this class and its subclasses can read it.
   */
  @Bindable
  protected SearchEpisodeViewModel episodeModel;

  protected FragmentSearchEpisodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView episodeList, ViewStubProxy emptyStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.episodeList = episodeList;
    this.emptyStub = emptyStub;
  }

  public abstract void setEpisodeModel(@Nullable SearchEpisodeViewModel episodeModel);

  /**
   * Uses the app-wide default component, which is null unless one was set.
   */
  @NonNull
  public static FragmentSearchEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root with attachToRoot false, so the caller must add the returned root view to a
   * container itself.
   */
  @Deprecated
  @NonNull
  public static FragmentSearchEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchEpisodeBinding>inflateInternal(inflater, R.layout.fragment_search_episode, null, false, component);
  }
}
