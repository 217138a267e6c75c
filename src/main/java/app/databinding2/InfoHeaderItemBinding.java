/*
 * Declares an info header choice view, a recycler and a view stub proxy for one bindable item
 * model; a subclass supplies the views and implements setItem, and getItem reads the field back.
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

import app.eldelia.MyParticipationClipViewModel;

public abstract class InfoHeaderItemBinding extends ViewDataBinding {
  @NonNull
  public final InfoHeaderChoiceView infoHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewStubProxy stubView;

  /**
   * Null until a subclass assigns it, so getItem may return null.
   */
  @Bindable
  protected MyParticipationClipViewModel item;

  /**
   * Passes the binding component, root and field count to ViewDataBinding before storing the three
   * views.
   */
  protected InfoHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InfoHeaderChoiceView infoHeader, RecyclerView recyclerView, ViewStubProxy stubView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoHeader = infoHeader;
    this.recyclerView = recyclerView;
    this.stubView = stubView;
  }

  public abstract void setItem(@Nullable MyParticipationClipViewModel item);

  @androidx.annotation.Nullable
  public MyParticipationClipViewModel getItem() {
    return item;
  }
}
