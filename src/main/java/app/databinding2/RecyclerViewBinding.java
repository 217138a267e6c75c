/*
 * Abstract base for a data binding layout with one RecyclerView and two bindable values, a
 * ScriptSectionAdapter and a SyncScriptViewModel. Subclasses implement both setters and decide how
 * the values reach the list.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.synebex.ScriptSectionAdapter;
import app.synebex.SyncScriptViewModel;

public abstract class RecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected ScriptSectionAdapter listViewModel;

  @Bindable
  protected SyncScriptViewModel headerViewModel;

  /**
   * Only the RecyclerView is exposed as a field; the two bindable values are protected and have no
   * getters here.
   */
  protected RecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setListViewModel(@Nullable ScriptSectionAdapter listViewModel);

  public abstract void setHeaderViewModel(@Nullable SyncScriptViewModel headerViewModel);
}
