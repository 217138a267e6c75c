/*
 * Holds typed references to a header choice view, a recycler view and a stub container, plus two
 * bindable fields. setViewModel takes the AudiobookViewModel stored in model, and setState takes
 * the ChapterListAdapter stored in viewModel. Both setters are left to a subclass.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import audiobook.AudiobookViewModel;
import audiobook.ChapterListAdapter;

import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;

public abstract class InfoHeaderChoiceBinding4 extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final InfoHeaderChoiceView header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewStubProxy stubContainer;

  @Bindable
  protected AudiobookViewModel model;

  /**
   * Despite its name, this field holds the ChapterListAdapter passed to setState, and getViewModel
   * returns this field, not the AudiobookViewModel.
   */
  @Bindable
  protected ChapterListAdapter viewModel;

  protected InfoHeaderChoiceBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      InfoHeaderChoiceView header, RecyclerView recyclerView, ViewStubProxy stubContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.recyclerView = recyclerView;
    this.stubContainer = stubContainer;
  }

  public abstract void setState(@Nullable ChapterListAdapter viewModel);

  public abstract void setViewModel(@Nullable AudiobookViewModel model);

  @androidx.annotation.Nullable
  public ChapterListAdapter getViewModel() {
    return viewModel;
  }
}
