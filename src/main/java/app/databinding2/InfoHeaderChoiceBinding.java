/*
 * Holds a header view, a RecyclerView and a ViewStubProxy from one layout, plus a bindable
 * PlayHistoryViewModel. From outside, that model can be set only through the abstract
 * setChoiceInfo.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;
import app.audiobook.playhistory.PlayHistoryViewModel;

public abstract class InfoHeaderChoiceBinding extends ViewDataBinding {
  @Bindable
  protected PlayHistoryViewModel mChoiceInfo;

  @NonNull
  public final InfoHeaderChoiceView headerView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * ViewStubProxy wraps a ViewStub, and the stub's view and binding exist only after it has been
   * inflated. Check isInflated before using them.
   */
  @NonNull
  public final ViewStubProxy stubProxy;

  protected InfoHeaderChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InfoHeaderChoiceView headerView, RecyclerView recyclerView, ViewStubProxy stubProxy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.recyclerView = recyclerView;
    this.stubProxy = stubProxy;
  }

  public abstract void setChoiceInfo(@Nullable PlayHistoryViewModel choiceInfo);
}
