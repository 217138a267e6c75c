package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import series.end.SeriesEndViewModel;

public abstract class ClipListBindingBase extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout ablAppBar;

  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final app.databinding2.ContentItemBinding header;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView listClips;

  @NonNull
  public final com.naver.naveraudio.ui.ends.TitleBar titleBar;

  @Bindable
  protected SeriesEndViewModel viewModel;

  protected ClipListBindingBase(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout ablAppBar, com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, app.databinding2.ContentItemBinding header, androidx.recyclerview.widget.RecyclerView listClips, com.naver.naveraudio.ui.ends.TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ablAppBar = ablAppBar;
    this.collapsingToolbar = collapsingToolbar;
    this.header = header;
    this.listClips = listClips;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable SeriesEndViewModel ViewModel);

  @androidx.annotation.Nullable
  public SeriesEndViewModel getViewModel() {
    return viewModel;
  }
}
